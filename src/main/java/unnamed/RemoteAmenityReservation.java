package unnamed;

import java.util.Date;

/** Someone's reservation of an amenity as the first API lists it (when the amenity is taken). */
public final class RemoteAmenityReservation {
    private String remoteId;
    private String amenityRemoteId;
    private Date startDate;
    private Date endDate;
    private String status;

    public String getRemoteId() {
        return remoteId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }
}
