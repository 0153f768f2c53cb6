package unnamed;

import java.util.Calendar;
import java.util.Date;

/** Date arithmetic for instruction expirations. */
public final class DateExtensions {
    private DateExtensions() {
    }

    /** The date count units later; null when the date or the count is unknown. */
    public static Date plus(Date date, Integer count, PeriodUnit unit) {
        if (date == null || count == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance(BuildingClock.INSTANCE.getTimeZone());
        calendar.setTime(date);
        switch (unit) {
            case WEEKS: calendar.add(Calendar.WEEK_OF_YEAR, count); break;
            case MONTHS: calendar.add(Calendar.MONTH, count); break;
            case YEARS: calendar.add(Calendar.YEAR, count); break;
            default: calendar.add(Calendar.DAY_OF_MONTH, count);
        }
        return calendar.getTime();
    }
}
