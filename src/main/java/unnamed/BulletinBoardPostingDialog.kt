/*
 * Shows one posting in a message dialog. After the base dialog is created, the repository fetch
 * for the posting id replaces the message on the main thread. The subscription is kept in source
 * and disposed in onDestroy, so a late result does not reach a destroyed dialog.
 */
package unnamed

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/** The posting it was opened for: its title and text once read (until then its id). */
class BulletinBoardPostingDialog : SimpleMessageDialog() {
    private var source: Disposable? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = super.onCreateDialog(savedInstanceState).also { dialog ->
        source = BulletinBoardRepository.INSTANCE.fetchPosting(requireArguments().getString("postingId")).observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (dialog as AlertDialog).setMessage(listOfNotNull(it.title, it.description).joinToString("\n")) }, { })
    }

    override fun onDestroy() {
        source?.dispose()
        super.onDestroy()
    }

    companion object {
        fun newInstance(postingId: String): BulletinBoardPostingDialog =
            BulletinBoardPostingDialog().withArgs("message" to "Posting $postingId", "postingId" to postingId)
    }
}
