package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class AmenitiesFragment : SimpleScreenFragment("Amenities") {
    companion object {
        fun tag(): String = "AmenitiesFragment"
    }
}
