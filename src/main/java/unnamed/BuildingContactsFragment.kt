package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class BuildingContactsFragment : SimpleScreenFragment("Building contacts") {
    companion object {
        fun newInstance(title: String?): BuildingContactsFragment = BuildingContactsFragment().withArgs("title" to title)
    }
}
