package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class MobileModuleFragment : SimpleScreenFragment("Module") {
    companion object {
        fun newInstance(moduleTypeId: Int): MobileModuleFragment = MobileModuleFragment().withArgs("moduleTypeId" to moduleTypeId)
    }
}
