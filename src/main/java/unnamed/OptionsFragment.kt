package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class OptionsFragment : SimpleScreenFragment("Options") {
    companion object {
        fun newInstance(firstOption: Boolean, secondOption: Boolean, thirdOption: Boolean): OptionsFragment = OptionsFragment().withArgs("firstOption" to firstOption, "secondOption" to secondOption, "thirdOption" to thirdOption)
    }
}
