/*
 * A reservation of the first API as one Realm row, serving both the request the app builds and the
 * copy the server returns. Its constructors come in two forms: one stores every argument as given,
 * and one takes a bit mask choosing which arguments fall back to defaults. As a RemoteEntity it is
 * identified by remoteId. As an AmenityReservationEntity it answers null for photos and approval,
 * since this API keeps its photos as documents.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.Date;
import java.util.UUID;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A reservation of the first API: the request the app sends (amenity, time, quantity, comment, the ids of
 * the photos to attach) and the server's copy (its documents, with the addresses to upload the photos to).
 */
public class BlReservation extends RealmObject implements RemoteEntity, AmenityReservationEntity {
    @PrimaryKey
    private String localId;
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private String amenityRemoteId;
    private BlAmenity amenity;
    private Date startDate;
    private Date endDate;
    private String status;
    private Integer quantity;
    private String comment;
    private RealmList<BlDocument> documents;
    private RealmList<String> photoIds;
    private RealmList<BlReservationItem> items;
    private RealmList<BlParticipant> participants;
    private boolean approvalRequired;
    /**
     * None of the constructors sets unitId, so a new object starts with null here.
     */
    private Integer unitId;

    public BlReservation() {
        // Realm requires a public no-argument constructor. Mask 65535 sets bits 0 to 15, all
        // sixteen parameters. The result is a random UUID for localId, null for the ids, dates,
        // status, quantity and comment, false for the three booleans, and new empty lists for
        // documents, photoIds, items and participants.
        this(null, null, false, false, null, null, null, null, null, null, null, null, null, null, null, false, 65535, null);
    }

    public BlReservation(String localId, String remoteId, boolean isCreated, boolean isUpdated, String amenityId, BlAmenity amenity,
                         Date startDate, Date endDate, String status, Integer quantity, String comment, RealmList<BlDocument> documents,
                         RealmList<String> photoIds, RealmList<BlReservationItem> items, RealmList<BlParticipant> participants,
                         boolean approvalRequired) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.isCreated = isCreated;
        this.isUpdated = isUpdated;
        // The amenityId argument is stored as amenityRemoteId; it is kept apart from the amenity
        // object, and neither one is derived from the other.
        this.amenityRemoteId = amenityId;
        this.amenity = amenity;
        this.startDate = startDate;
        this.endDate = endDate;
        this.status = status;
        this.quantity = quantity;
        this.comment = comment;
        this.documents = documents;
        this.photoIds = photoIds;
        this.items = items;
        this.participants = participants;
        this.approvalRequired = approvalRequired;
    }

    /** Bit n of mask gives argument n+1 its default: a new local id, empty lists, nothing else. */
    public BlReservation(String localId, String remoteId, boolean isCreated, boolean isUpdated, String amenityId, BlAmenity amenity,
                         Date startDate, Date endDate, String status, Integer quantity, String comment, RealmList<BlDocument> documents,
                         RealmList<String> photoIds, RealmList<BlReservationItem> items, RealmList<BlParticipant> participants,
                         boolean approvalRequired, int mask, DefaultConstructorMarker marker) {
        // Example: mask 2049 (1 + 2048) takes a fresh UUID and a new empty documents list and
        // keeps every other argument as passed. For the booleans a set bit forces false, since
        // (mask & 4) == 0 && isCreated is false whenever bit 2 is set.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) != 0 ? null : remoteId,
                (mask & 4) == 0 && isCreated, (mask & 8) == 0 && isUpdated, (mask & 16) != 0 ? null : amenityId,
                (mask & 32) != 0 ? null : amenity, (mask & 64) != 0 ? null : startDate, (mask & 128) != 0 ? null : endDate,
                (mask & 256) != 0 ? null : status, (mask & 512) != 0 ? null : quantity, (mask & 1024) != 0 ? null : comment,
                (mask & 2048) != 0 ? new RealmList<>() : documents, (mask & 4096) != 0 ? new RealmList<>() : photoIds,
                (mask & 8192) != 0 ? new RealmList<>() : items, (mask & 16384) != 0 ? new RealmList<>() : participants,
                (mask & 32768) == 0 && approvalRequired);
    }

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
     * Returns remoteId, the same value as getRemoteId, so a reservation not yet on the server
     * answers null.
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
    public BlAmenity getAmenity() {
        return amenity;
    }

    /**
     * Replacing the amenity object leaves amenityRemoteId unchanged.
     */
    public void setAmenity(BlAmenity amenity) {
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

    /** The resident's comment. */
    @Override
    public String getDescription() {
        return comment;
    }

    @Override
    public RealmList<BlParticipant> getParticipants() {
        return participants;
    }

    /** The photos are this API's documents, which the model does not list. */
    @Override
    public Iterable<PhotoEntity> getPhotos() {
        // This returns null rather than an empty list, so a caller iterating the photos must test
        // for null first.
        return null;
    }

    /** This API tells only whether approval is needed, not who gave it. */
    @Override
    public Object getApproval() {
        return null;
    }

    public RealmList<BlDocument> getDocuments() {
        return documents;
    }

    public RealmList<BlReservationItem> getItems() {
        return items;
    }
}
