package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class LifestyleFragment : SimpleScreenFragment("Lifestyle") {
    companion object {
        fun newInstance(): LifestyleFragment = LifestyleFragment().withArgs()

        fun tag(): String = "LifestyleFragment"
    }
}
