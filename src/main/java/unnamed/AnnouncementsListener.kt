/*
 * Activity callbacks that open a notice by its title or an announcement by its id.
 */
package unnamed

interface AnnouncementsListener {
    fun openNotice(title: String)
    fun openAnnouncement(announcementId: String)
}
