package unnamed;

import java.util.Calendar;
import java.util.TimeZone;

/** The time now in the building's time zone (the phone's when none is known). */
public class BuildingTimeProvider {
    private final TimeZone timeZone;

    public BuildingTimeProvider(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    public Calendar now() {
        return Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
    }
}
