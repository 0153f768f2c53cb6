package unnamed;

import java.util.Date;
import java.util.List;

/** The changes to a first-API reservation: new time span, unit and the photos it keeps. */
public final class ReservationUpdate {
    private final String remoteId;
    private final Date startDate;
    private final Date endDate;
    private final String unitId;
    private final List<String> photoIds;

    public ReservationUpdate(String remoteId, Date startDate, Date endDate, String unitId, List<String> photoIds) {
        this.remoteId = remoteId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.unitId = unitId;
        this.photoIds = photoIds;
    }
}
