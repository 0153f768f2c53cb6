package unnamed;

/** The name the RSVP worker's sync steps give a calendar event row of the beta store (CalendarEventDbo). */
public interface CalendarEventData {
}
