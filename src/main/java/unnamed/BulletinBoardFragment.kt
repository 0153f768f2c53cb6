package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class BulletinBoardFragment : SimpleScreenFragment("Bulletin board") {
    companion object {
        fun newInstance(title: String?, moduleName: String? = null): BulletinBoardFragment = BulletinBoardFragment().withArgs("title" to title, "moduleName" to moduleName)
    }
}
