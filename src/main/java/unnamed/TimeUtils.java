package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** The building's time zone, in which instruction dates are shown and sent. */
public final class TimeUtils {
    public static final TimeUtils INSTANCE = new TimeUtils();

    private TimeUtils() {
    }

    public TimeZone getTimeZone() {
        return TimeZone.getDefault();
    }

    public Calendar getCalendar() {
        return Calendar.getInstance(getTimeZone());
    }
}
