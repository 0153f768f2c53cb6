package unnamed

/** Plainest form: shows its title and the arguments it was opened with. */
class AnnouncementFragment : SimpleScreenFragment("Announcement") {
    companion object {
        fun newInstance(announcementId: String): AnnouncementFragment = AnnouncementFragment().withArgs("announcementId" to announcementId)
    }
}
