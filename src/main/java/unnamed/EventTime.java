package unnamed;

import java.util.Date;

/** When one occurrence of an event takes place; localId is the occurrence's own id on the phone. */
public final class EventTime {
    private final String localId;
    private final Date startDate;
    private final Date endDate;

    public EventTime(String localId, Date startDate, Date endDate) {
        this.localId = localId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public String getLocalId() { return localId; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
