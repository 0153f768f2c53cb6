package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import io.reactivex.Flowable
import io.reactivex.functions.BiFunction

/**
 * The bulletin board: its title, the arguments it was opened with, then each category of the active
 * category types ("Category: name") followed by its postings (newest first). Tapping a posting opens
 * it; a long press shows it in the posting dialog.
 */
class BulletinBoardFragment : SimpleScreenFragment("Bulletin board") {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val repository = BulletinBoardRepository.INSTANCE
        var rowPostings: List<BulletinBoardPosting?> = emptyList()
        showRowsFrom(Flowable.combineLatest(repository.liveCategoryTypes(), repository.livePostingsByCategories(emptyArray()),
            BiFunction { types: List<BulletinBoardCategoryType>, postings: List<BulletinBoardPosting> ->
                val shown = types.flatMap { it.categories }.flatMap { category ->
                    listOf("Category: ${category.name}" to null) + postings.filter { it.category?.localId == category.localId }.map { "${it.title}" to it }
                }
                rowPostings = argumentRows(arguments).map { null } + shown.map { it.second }
                shown.map { it.first }
            }))
        val list = view.findViewById<ListView>(R.id.screen_list)!!
        list.setOnItemClickListener { _, _, position, _ ->
            rowPostings.getOrNull(position)?.let { (activity as? BulletinBoardListener)?.openBulletinPosting(it.localId) }
        }
        list.setOnItemLongClickListener { _, _, position, _ ->
            rowPostings.getOrNull(position)?.let { (activity as? BulletinBoardListener)?.showBulletinPostingDialog(it.localId) } != null
        }
    }

    companion object {
        fun newInstance(title: String?, moduleName: String? = null): BulletinBoardFragment = BulletinBoardFragment().withArgs("title" to title, "moduleName" to moduleName)
    }
}
