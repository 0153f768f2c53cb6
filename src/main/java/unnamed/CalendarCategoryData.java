package unnamed;

/** The name the RSVP worker's sync steps give a calendar category row of the beta store. */
public interface CalendarCategoryData {
}
