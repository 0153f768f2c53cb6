/*
 * Host callbacks for calendar navigation; EventsCalendarFragment calls openCalendarEvent through
 * its activity.
 */
package unnamed

interface EventsCalendarListener {
    fun openEventsCalendar()
    fun openCalendarEvent(eventId: String, eventOccurrenceId: String)
    fun openCalendarEntry(eventId: String?, eventOccurrenceId: String?)
}
