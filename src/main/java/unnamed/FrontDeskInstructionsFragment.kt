package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class FrontDeskInstructionsFragment : SimpleScreenFragment("Front desk instructions") {
    companion object {
        fun newInstance(title: String?): FrontDeskInstructionsFragment = FrontDeskInstructionsFragment().withArgs("title" to title)
    }
}
