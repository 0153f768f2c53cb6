package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class HouseRulesFragment : SimpleScreenFragment("House rules") {
    companion object {
        fun newInstance(): HouseRulesFragment = HouseRulesFragment().withArgs()

        fun tag(): String = "HouseRulesFragment"
    }
}
