package unnamed

import android.os.Bundle
import android.view.View
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository

/** Plainest form: its title, the arguments it was opened with, then the postings of every category (newest first). */
class BulletinBoardFragment : SimpleScreenFragment("Bulletin board") {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showRowsFrom(BulletinBoardRepository.INSTANCE.livePostingsByCategories(emptyArray()).map { postings -> postings.map { it.title ?: "" } })
    }

    companion object {
        fun newInstance(title: String?, moduleName: String? = null): BulletinBoardFragment = BulletinBoardFragment().withArgs("title" to title, "moduleName" to moduleName)
    }
}
