package unnamed;

import java.util.Date;

/** What a stored reservation (of either reservation API) gives its model. */
public interface AmenityReservationEntity {
    boolean isCreated();

    String getLocalId();

    String getRemoteId();

    AmenityEntity getAmenity();

    Date getStartDate();

    Date getEndDate();

    String getStatus();

    Integer getUnitId();

    String getDescription();

    Iterable<? extends RealmString> getParticipants();

    Iterable<? extends PhotoEntity> getPhotos();

    Object getApproval();
}
