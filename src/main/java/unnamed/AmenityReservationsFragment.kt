package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class AmenityReservationsFragment : SimpleScreenFragment("Amenity reservations") {
    companion object {
        fun newInstance(moduleName: String?): AmenityReservationsFragment = AmenityReservationsFragment().withArgs("moduleName" to moduleName)

        fun tag(): String = "AmenityReservationsFragment"
    }
}
