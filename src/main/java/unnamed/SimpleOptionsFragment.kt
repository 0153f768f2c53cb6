package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class SimpleOptionsFragment : SimpleScreenFragment("Options") {
    companion object {
        fun newInstance(): SimpleOptionsFragment = SimpleOptionsFragment().withArgs()
    }
}
