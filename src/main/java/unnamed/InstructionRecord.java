/*
 * Holds a front-desk instruction as a Realm row on the legacy path. The copying constructor fills
 * it from a FrontDeskInstruction as a new local row. Setters let later steps fill in the
 * server-side fields: remote, client and type ids, the category and the photos. The instruction's
 * text is stored in the description field, and the second photo also serves as the signature.
 */
package unnamed;

import com.welravia.mainapp.core.model.Photo;
import com.welravia.mainapp.instructions.model.FrontDeskInstruction;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A front-desk instruction row of the legacy path, with its type (remote and local id, category) and
 * up to two photos. isCreated/isUpdated mark local work not yet uploaded.
 */
public class InstructionRecord extends RealmObject implements RemoteEntity, BlFrontDeskInstructionOld {
    @PrimaryKey
    private String localId;
    private String remoteId;
    private String clientId;
    private String ownerId;
    private String typeId;
    private String typeLocalId;
    private String typeCategory;
    private String description;
    private Date createDate;
    private Date startDate;
    private Date expirationDate;
    private String enteredByName;
    private PhotoRecord photo;
    private PhotoRecord secondPhoto;
    private boolean isCreated;
    private boolean isUpdated;

    public InstructionRecord() {
    }

    /** A new local row: it is uploaded while isCreated. */
    public InstructionRecord(FrontDeskInstruction instruction) {
        // The instruction's local id is reused, so the row and the instruction share one primary
        // key.
        this.localId = instruction.getLocalId();
        this.description = instruction.getText();
        // createDate is the time of this copy, not the instruction's own date. remoteId, clientId,
        // ownerId, typeId and both photos stay null until their setters run.
        this.createDate = new Date();
        this.startDate = instruction.getStartDate();
        this.expirationDate = instruction.getExpirationDate();
        this.enteredByName = instruction.getEnteredByName();
        // Only the type's local id is copied, and it is null when the instruction has no type.
        // typeId and typeCategory are left to their setters.
        this.typeLocalId = instruction.getType() != null ? instruction.getType().getLocalId() : null;
        this.isCreated = true;
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    /**
     * The RemoteEntity identifier is the remote id, so it is null for a row that has no remote id
     * yet.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { this.isUpdated = updated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { this.isCreated = created; }
    public void setClientId(String clientId) { this.clientId = clientId; }
    public String getOwnerId() { return ownerId; }
    public String getTypeId() { return typeId; }
    public void setTypeId(String typeId) { this.typeId = typeId; }
    public String getTypeLocalId() { return typeLocalId; }
    public void setTypeLocalId(String typeLocalId) { this.typeLocalId = typeLocalId; }
    public void setTypeCategory(String typeCategory) { this.typeCategory = typeCategory; }
    /**
     * getText reads the description field, so the interface's text and the stored field have
     * different names.
     */
    public String getText() { return description; }
    public void setDescription(String description) { this.description = description; }
    public Date getCreateDate() { return createDate; }
    public Date getStartDate() { return startDate; }
    public void setStartDate(Date startDate) { this.startDate = startDate; }
    public Date getExpirationDate() { return expirationDate; }
    public void setExpirationDate(Date expirationDate) { this.expirationDate = expirationDate; }
    public String getEnteredByName() { return enteredByName; }
    public PhotoRecord getPhoto() { return photo; }
    public void setPhoto(PhotoRecord photo) { this.photo = photo; }
    public PhotoRecord getSecondPhoto() { return secondPhoto; }
    public void setSecondPhoto(PhotoRecord secondPhoto) { this.secondPhoto = secondPhoto; }
    /**
     * The signature is the second photo: getSignature and getSecondPhoto return the same row.
     */
    public PhotoRecord getSignature() { return secondPhoto; }
}
