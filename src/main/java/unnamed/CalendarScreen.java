package unnamed;

/** Marks the events calendar's screen contract. */
public interface CalendarScreen {
}
