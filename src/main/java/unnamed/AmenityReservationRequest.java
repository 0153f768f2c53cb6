package unnamed;

import java.util.Date;

/** Asks for one amenity's reservations in a time window. */
public final class AmenityReservationRequest {
    private final String amenityRemoteId;
    private final Date from;
    private final Date to;

    public AmenityReservationRequest(String amenityRemoteId, Date from, Date to) {
        this.amenityRemoteId = amenityRemoteId;
        this.from = from;
        this.to = to;
    }
}
