package unnamed

/** What the dashboard's rows report back to HomePresenter. */
interface HomeListener {
    fun onModuleSelected(selectedModule: ModuleModel)
    fun onEventSelected(selectedEvent: CalendarEvent)
    fun onAnnouncementSelected(selectedAnnouncement: Announcement)
    fun setCalendarVisible(visible: Boolean)
    fun setThemeBeta(isThemeBeta: Boolean)
    fun setPushEnabled(pushEnabled: Boolean)
    fun onModuleRefresh()
}
