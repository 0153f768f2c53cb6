package unnamed

/** Plainest form: names the posting it was opened for. */
class BulletinBoardPostingDialog : SimpleMessageDialog() {
    companion object {
        fun newInstance(postingId: String): BulletinBoardPostingDialog =
            BulletinBoardPostingDialog().withArgs("message" to "Posting $postingId", "postingId" to postingId)
    }
}
