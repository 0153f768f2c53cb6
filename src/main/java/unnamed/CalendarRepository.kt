package unnamed

/** The name the home screen gives the older calendar repository. */
typealias CalendarRepository = com.welravia.mainapp.calendar.model.CalendarRepository
