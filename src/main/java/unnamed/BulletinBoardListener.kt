/*
 * Callbacks the bulletin board screens expect from their hosting activity. BulletinBoardFragment
 * casts its activity to this type to open a posting or show the posting dialog.
 */
package unnamed

interface BulletinBoardListener {
    fun openBulletinPosting(postingId: String)
    fun showBulletinPostingDialog(postingId: String)
    fun openBulletinPostingWithId(postingId: String?)
    fun openBulletinBoard(title: String?, moduleName: String?)
    fun openBulletinSearch(title: String?, writeParams: Boolean)
    fun openBulletinPostingDefault()
    fun openBulletinComments(postingId: String)
    fun openBulletinBoardWithTitle(title: String, moduleName: String?)
    fun openBulletinCommentsById(postingId: String)
    fun openBulletinPostingNew()
}
