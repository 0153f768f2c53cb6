package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class SettingsFragment : SimpleScreenFragment("Settings") {
    companion object {
        fun newInstance(): SettingsFragment = SettingsFragment().withArgs()

        fun tag(): String = "SettingsFragment"
    }
}
