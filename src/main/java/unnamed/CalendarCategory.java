package unnamed;

/** The name CalendarEventsRepository gives a category row of the older calendar store (CalendarCategoryEntity). */
public interface CalendarCategory {
}
