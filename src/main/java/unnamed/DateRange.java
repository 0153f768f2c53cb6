package unnamed;

import java.util.Date;

/** A time window the second reservation API lists reservations for. */
public final class DateRange {
    private final Date from;
    private final Date to;

    public DateRange(Date from, Date to) {
        this.from = from;
        this.to = to;
    }
}
