package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class HelpCenterFragment : SimpleScreenFragment("Help center") {
    companion object {
        fun newInstance(): HelpCenterFragment = HelpCenterFragment().withArgs()

        fun tag(): String = "HelpCenterFragment"
    }
}
