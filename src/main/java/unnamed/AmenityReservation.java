/*
 * Holds an unchangeable copy of one server reservation's id, start, end and status, all read once
 * in the constructor.
 */
package unnamed;

import java.util.Date;

/** A time an amenity is taken, as the reservation screens show it. */
public final class AmenityReservation {
    private final String remoteId;
    private final Date startDate;
    private final Date endDate;
    private final ReservationStatus status;

    public AmenityReservation(RemoteAmenityReservation reservation) {
        this.remoteId = reservation.getRemoteId();
        this.startDate = reservation.getStartDate();
        this.endDate = reservation.getEndDate();
        // The raw status value is turned into a ReservationStatus here, so getStatus answers only
        // what fromValue made of it.
        this.status = ReservationStatus.Companion.fromValue(reservation.getStatus());
    }

    public String getRemoteId() {
        return remoteId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public ReservationStatus getStatus() {
        return status;
    }
}
