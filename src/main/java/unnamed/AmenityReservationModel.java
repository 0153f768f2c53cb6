/*
 * Holds one amenity reservation: the created flag, local id, dates and description go to
 * BaseModel, while this class keeps the remote id, amenity, status, unit, participants, photos and
 * approval flag. It is built from explicit values, from a mask-driven constructor that fills in
 * defaults, or from an AmenityReservationEntity, whose nested amenity, participant strings and
 * photos are turned into model objects by three static helpers. The no-argument constructor goes
 * through the mask constructor with every default applied.
 */
package unnamed;

import android.net.Uri;

import com.welravia.mainapp.amenity.model.Amenity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.collections.CollectionsKt;

/**
 * A {@link BaseModel} representing an AmenityReservation.
 */
public final class AmenityReservationModel extends BaseModel {

    /**
     * Only remoteId is final; the other fields keep whatever the constructor received, null lists
     * included.
     */
    private final String remoteId;
    private Amenity amenity;
    private List<ParticipantModel> participants;
    private List<PhotoModel> photos;
    private ReservationStatus status;
    private Integer unitId;
    private boolean approved;

    public AmenityReservationModel() {
        // 4095 is 2^12 - 1, so all twelve mask bits are set: created and approved become false,
        // localId becomes a fresh random UUID string, and every other field becomes null.
        this(false, null, null, null, null, null, null, null, null, null, null, false, 4095, null);
    }

    public final List<ParticipantModel> getParticipants() {
        return participants;
    }

    public final Amenity getAmenity() {
        return amenity;
    }

    public final List getPhotos() {
        return photos;
    }

    public final String getRemoteId() {
        return remoteId;
    }

    public final ReservationStatus getStatus() {
        return status;
    }

    public final Integer getUnitId() {
        return unitId;
    }

    public final boolean isApproved() {
        return approved;
    }

    /** The first reservation API's quantity: this model keeps none, so the server's default applies. */
    public final Integer getQuantity() {
        return null;
    }

    /** The first reservation API's comment: the reservation's description. */
    public final String getComment() {
        return getDescription();
    }

    /**
     * Stores every argument as given with no checks, so a null amenity, status, unit or list stays
     * null.
     */
    public AmenityReservationModel(boolean created, String nonNullLocalId, String remoteId, Amenity amenity,
                                   Date startDate, Date endDate, ReservationStatus status,
                                   Integer unitId, String description, List<ParticipantModel> participants,
                                   List<PhotoModel> photos, boolean approved) {
        super(created, nonNullLocalId, startDate, endDate, description);
        this.remoteId = remoteId;
        this.amenity = amenity;
        this.status = status;
        this.unitId = unitId;
        this.participants = participants;
        this.photos = photos;
        this.approved = approved;
    }

    public AmenityReservationModel(AmenityReservationEntity amenityReservation) {
        // Arguments are evaluated left to right, so checkEntity handles the entity before any of
        // its getters runs. approved records only whether an approval object exists, not its
        // content, and status comes from ReservationStatus.Companion.fromValue applied to the
        // stored status value.
        this(
                checkEntity(amenityReservation).isCreated(),
                amenityReservation.getLocalId(),
                amenityReservation.getRemoteId(),
                amenityOf(amenityReservation.getAmenity()),
                amenityReservation.getStartDate(),
                amenityReservation.getEndDate(),
                ReservationStatus.Companion.fromValue(amenityReservation.getStatus()),
                amenityReservation.getUnitId(),
                amenityReservation.getDescription(),
                participantsOf(amenityReservation.getParticipants()),
                photosOf(amenityReservation.getPhotos()),
                amenityReservation.getApproval() != null
        );
    }

    /**
     * Returns its argument unchanged so the check can sit inside the this(...) call, which must be
     * the constructor's first statement.
     */
    private static AmenityReservationEntity checkEntity(AmenityReservationEntity amenityReservation) {
        c34.g(amenityReservation, "blAmenityReservation");
        return amenityReservation;
    }

    /**
     * A missing amenity entity stays null instead of producing an Amenity.
     */
    private static Amenity amenityOf(AmenityEntity g) {
        return g != null ? new Amenity(g) : null;
    }

    /**
     * A null input gives a null list, not an empty one; otherwise each RealmString becomes one
     * ParticipantModel, in iteration order.
     */
    private static List<ParticipantModel> participantsOf(Iterable iterable) {
        List<ParticipantModel> destination = null;
        if (iterable != null) {
            // collectionSizeOrDefault uses the size when the iterable is a Collection and 10
            // otherwise, only as the initial capacity.
            destination = new ArrayList<ParticipantModel>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (RealmString item : (Iterable<RealmString>) iterable) {
                c34.d(item);
                ParticipantModel participantModel = new ParticipantModel(item);
                destination.add(participantModel);
            }
        }
        return destination;
    }

    // Photos without a remote id are skipped.
    private static List<PhotoModel> photosOf(Iterable iterable) {
        // As in participantsOf, a null input yields null, while an input whose photos all lack a
        // remote id yields an empty list.
        List<PhotoModel> destination = null;
        if (iterable != null) {
            destination = new ArrayList<PhotoModel>();
            for (PhotoEntity item : (Iterable<PhotoEntity>) iterable) {
                String remoteId = item.getRemoteId();
                PhotoModel photoModel;
                if (remoteId != null) {
                    // A null URL string stays a null Uri instead of being parsed.
                    String url = item.getUrl();
                    photoModel = new PhotoModel(
                            item.getLocalId(),
                            remoteId,
                            item.getFileName(),
                            url != null ? Uri.parse(url) : null,
                            item.getContentType(),
                            item.getFileSize()
                    );
                } else {
                    photoModel = null;
                }
                if (photoModel != null) {
                    destination.add(photoModel);
                }
            }
        }
        return destination;
    }

    // Each bit set in the mask replaces the matching argument with its default value.
    public AmenityReservationModel(boolean created, String localId, String remoteId, Amenity amenity, Date startDate,
                                   Date endDate, ReservationStatus status, Integer unitId, String description,
                                   List<ParticipantModel> participants, List<PhotoModel> photos, boolean approved,
                                   int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Example: i = 6 sets bits 2 and 4, giving a random localId and a null remoteId while the
        // other ten arguments pass through unchanged.
        this(
                (i & 1) != 0 ? false : created,
                (i & 2) != 0 ? UUID.randomUUID().toString() : localId,
                (i & 4) != 0 ? null : remoteId,
                (i & 8) != 0 ? null : amenity,
                (i & 16) != 0 ? null : startDate,
                (i & 32) != 0 ? null : endDate,
                (i & 64) != 0 ? null : status,
                (i & 128) != 0 ? null : unitId,
                (i & 256) != 0 ? null : description,
                (i & 512) != 0 ? null : participants,
                (i & 1024) != 0 ? null : photos,
                (i & 2048) != 0 ? false : approved
        );
    }
}
