package unnamed

import android.os.Bundle
import android.view.View
import org.koin.android.ext.android.get

/** Plainest form: its title, the arguments it was opened with, then the announcement's title and text. */
class AnnouncementFragment : SimpleScreenFragment("Announcement") {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val announcementId = arguments?.getString("announcementId") ?: return
        showRowsFrom(get<AnnouncementRepository>().findById(announcementId).map { listOfNotNull(it.title, it.body) }.toFlowable())
    }

    companion object {
        fun newInstance(announcementId: String): AnnouncementFragment = AnnouncementFragment().withArgs("announcementId" to announcementId)
    }
}
