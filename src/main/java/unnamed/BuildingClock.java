package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** The clock the instruction forms read: now, and the time zone dates are shown in (the building's, TimeUtils). */
public final class BuildingClock {
    public static final BuildingClock INSTANCE = new BuildingClock();

    private BuildingClock() {
    }

    public Calendar now() {
        return TimeUtils.INSTANCE.getCalendar();
    }

    public TimeZone getTimeZone() {
        return TimeUtils.INSTANCE.getTimeZone();
    }
}
