/*
 * Holds a front-desk instruction as a Realm row, copied from a FrontDeskInstruction. The main
 * constructor copies the plain fields, turns the document and signature into PendingImageEntity
 * rows through toImage, and sets the upload flags. The default-argument constructor masks those
 * flags and then forwards to the main one. The accessors serve RemoteEntity,
 * BlFrontDeskInstruction and RemoteSyncable, and the photo and signature also act as the primary
 * and secondary attachments.
 */
package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionDocument;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A front-desk instruction row of the beta sync path; the same object is the body sent to and the item
 * received from the server. typeId holds the type's remote id. isCreated/isUpdated mark local work not
 * yet uploaded; previousRemoteId keeps the id an edit replaces.
 */
public class InstructionEntity extends RealmObject implements RemoteEntity, BlFrontDeskInstruction, RemoteSyncable {
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String previousRemoteId;
    private String typeId;
    private String text;
    private Date createDate;
    private Date startDate;
    private Date expirationDate;
    private String enteredById;
    private String enteredByName;
    private String occupancyId;
    private PendingImageEntity photo;
    private PendingImageEntity signature;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * No-argument constructor that Realm needs in order to create managed instances.
     */
    public InstructionEntity() {
    }

    /**
     * typeId comes from the caller, not from the instruction, and previousRemoteId is not set
     * here, so it stays null.
     */
    public InstructionEntity(FrontDeskInstruction instruction, String typeId, boolean isUpdated, boolean isCreated) {
        this.localId = instruction.getLocalId();
        this.remoteId = instruction.getRemoteId();
        this.typeId = typeId;
        this.text = instruction.getText();
        this.createDate = instruction.getCreateDate();
        this.startDate = instruction.getStartDate();
        this.expirationDate = instruction.getExpirationDate();
        this.enteredById = instruction.getEnteredById();
        this.enteredByName = instruction.getEnteredByName();
        this.occupancyId = instruction.getOccupancyId();
        this.photo = toImage(instruction.getDocument());
        this.signature = toImage(instruction.getSignature());
        this.isUpdated = isUpdated;
        this.isCreated = isCreated;
    }

    /** Kotlin default-argument constructor: bit 2 defaults isUpdated, bit 3 isCreated (both false). */
    public InstructionEntity(FrontDeskInstruction instruction, String typeId, boolean isUpdated, boolean isCreated, int mask, DefaultConstructorMarker marker) {
        // Worked example: mask 4 with isUpdated and isCreated both true passes false and true;
        // mask 12 passes false and false; mask 0 passes the given values unchanged.
        this(instruction, typeId, (mask & 4) == 0 && isUpdated, (mask & 8) == 0 && isCreated);
    }

    /** A picture with a local file and no server address yet waits for its upload. */
    private static PendingImageEntity toImage(FrontDeskInstructionDocument document) {
        // A missing document gives a null image, so an instruction with no photo or signature
        // stores null there.
        if (document == null) {
            return null;
        }
        PendingImageEntity image = new PendingImageEntity();
        image.setLocalId(document.getLocalId());
        // The document's file id becomes the image's remote id, which getAttachmentId later
        // returns.
        image.setRemoteId(document.getFileId());
        image.setName(document.getName());
        image.setSize(document.getSize());
        image.setMimeType(document.getMimeType());
        image.setUrl(document.getUrl());
        image.setThumbnailUrl(document.getThumbnailUrl());
        image.setFilePath(document.getLocalPath());
        image.setUploadUrl(document.getFileUrl());
        // Created is true only when both a local path and a file url are present; if either is
        // null it stays false.
        image.setCreated(document.getLocalPath() != null && document.getFileUrl() != null);
        return image;
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    public void setPreviousRemoteId(String previousRemoteId) { this.previousRemoteId = previousRemoteId; }
    /**
     * The RemoteEntity identifier is the remote id, so it is null until a remote id has been set.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { this.isUpdated = updated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { this.isCreated = created; }
    public String getTypeId() { return typeId; }
    public String getText() { return text; }
    public Date getCreateDate() { return createDate; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getExpirationDate() { return expirationDate; }
    public void setExpirationDate(Date expirationDate) { this.expirationDate = expirationDate; }
    public String getEnteredById() { return enteredById; }
    public String getEnteredByName() { return enteredByName; }
    public String getOccupancyId() { return occupancyId; }
    public PendingImageEntity getPhoto() { return photo; }
    public PendingImageEntity getSignature() { return signature; }
    /**
     * These return the same rows as getPhoto and getSignature, typed as RealmObject.
     */
    public RealmObject getPrimaryAttachment() { return photo; }
    public RealmObject getSecondaryAttachment() { return signature; }

    /** The id of the photo the server is to link, known once the photo has an upload slot. */
    public String getAttachmentId() { return photo != null ? photo.getRemoteId() : null; }
}
