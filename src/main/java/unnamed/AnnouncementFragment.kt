/*
 * Shows one announcement as text rows built from four live streams joined with combineLatest: the
 * opened announcement's title and body, a row when the last update failed, the legacy notices,
 * then the other announcements. rowAnnouncements maps each row position to the announcement that
 * row opens, or null.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import io.reactivex.Flowable
import io.reactivex.functions.Function4
import org.koin.android.ext.android.get

/**
 * The announcement it was opened for (title and text), a row when the last update of the announcements
 * failed, then the building's notices (the legacy announcements) and the other announcements, as they
 * change; tapping an announcement opens it.
 */
class AnnouncementFragment : SimpleScreenFragment("Announcement") {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without an announcementId argument nothing is set up, not even the click listener.
        val announcementId = arguments?.getString("announcementId") ?: return
        val repository = get<AnnouncementRepository>()
        var rowAnnouncements: List<Announcement?> = emptyList()
        // A failed findById gives an empty list instead of ending the stream, so the other rows
        // still show. combineLatest emits nothing until all four sources have emitted once.
        showRowsFrom(Flowable.combineLatest(
            repository.findById(announcementId).map { listOfNotNull(it.title, it.body) }.toFlowable().onErrorReturnItem(emptyList()),
            repository.liveUpdateStatus(),
            BulletinBoardRepository.INSTANCE.liveAnnouncements(),
            repository.liveAnnouncements(),
            Function4 { shown: List<String>, failed: Boolean, notices: List<AnnouncementOld>, announcements: List<Announcement> ->
                val rows = shown.map { it to null } + listOfNotNull(if (failed) "Not updated: the last update failed" to null else null) +
                    notices.map { "Notice: ${it.title}" to null } + announcements.map { "Announcement: ${it.title}" to it }
                // One null comes first for each argument row, then one entry per built row, so
                // each position holds its row's announcement or null.
                rowAnnouncements = argumentRows(arguments).map { null } + rows.map { it.second }
                rows.map { it.first }
            }))
        // Positions past the end, or rows without an announcement, do nothing, and the call is
        // skipped when the activity is not an AnnouncementsListener.
        view.findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { _, _, position, _ ->
            rowAnnouncements.getOrNull(position)?.let { (activity as? AnnouncementsListener)?.openAnnouncement(it.localId) }
        }
    }

    companion object {
        fun newInstance(announcementId: String): AnnouncementFragment = AnnouncementFragment().withArgs("announcementId" to announcementId)
    }
}
