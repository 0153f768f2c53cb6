package unnamed;

import java.util.TimeZone;

/** The time zone setting the legacy instruction queries compare dates in: the building's (TimeUtils). */
public final class DateSettings {
    public static final DateSettings INSTANCE = new DateSettings();

    private DateSettings() {
    }

    public TimeZone getValue() {
        return TimeUtils.INSTANCE.getTimeZone();
    }
}
