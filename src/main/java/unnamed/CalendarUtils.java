package unnamed;

import java.util.Calendar;

/** Calendars for the calendar's date windows. */
public class CalendarUtils {
    /** Now, in the phone's time zone. */
    public Calendar getCalendarInstance() {
        return Calendar.getInstance();
    }
}
