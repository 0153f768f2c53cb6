package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class SollarixFragment : SimpleScreenFragment("Smart home") {
    companion object {
        fun newInstance(): SollarixFragment = SollarixFragment().withArgs()

        fun tag(): String = "SollarixFragment"
    }
}
