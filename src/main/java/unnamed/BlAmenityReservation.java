/*
 * A reservation of the second API kept as a Realm row, with the server's fields plus local
 * bookkeeping: a generated primary key, the server's remoteId, and the isCreated and isUpdated
 * flags. It serves as a RemoteEntity, identified by remoteId, and as an AmenityReservationEntity,
 * which the screens read. Unlike the first API's BlReservation, it returns real lists of photos
 * and an approval value.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import java.util.UUID;

/** A reservation of the second API as the server sends it, with its amenity, participants and documents. */
public class BlAmenityReservation extends RealmObject implements RemoteEntity, AmenityReservationEntity {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private Amenity amenity;
    private Date startDate;
    private Date endDate;
    private String status;
    private Integer unitId;
    private String description;
    private RealmList<Participant> participants = new RealmList<>();
    private RealmList<Document> documents = new RealmList<>();
    private RealmList<PhotoEntity> photos = new RealmList<>();
    /**
     * The approval is stored as a string and handed out by getApproval as a plain Object.
     */
    private String approval;
    private MediaLink localLink;

    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public boolean isUpdated() {
        return isUpdated;
    }

    /**
     * Returns the same value as getRemoteId, so a reservation the server has not yet assigned an
     * id to answers null here too.
     */
    @Override
    public String getRemoteEntityIdentifier() {
        return remoteId;
    }

    @Override
    public boolean isCreated() {
        return isCreated;
    }

    @Override
    public Amenity getAmenity() {
        return amenity;
    }

    /**
     * Only the amenity has a setter here; every other server field is set only by the Realm layer
     * or by deserialization.
     */
    public void setAmenity(Amenity amenity) {
        this.amenity = amenity;
    }

    @Override
    public Date getStartDate() {
        return startDate;
    }

    @Override
    public Date getEndDate() {
        return endDate;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public Integer getUnitId() {
        return unitId;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public RealmList<Participant> getParticipants() {
        return participants;
    }

    @Override
    public RealmList<PhotoEntity> getPhotos() {
        return photos;
    }

    /** Who approved the reservation and when, once someone has. */
    @Override
    public Object getApproval() {
        return approval;
    }

    public RealmList<Document> getDocuments() {
        return documents;
    }

    /** The reservation's page on the server. */
    public MediaLink getLocalLink() {
        return localLink;
    }
}
