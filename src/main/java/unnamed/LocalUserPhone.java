/*
 * A Realm row for one phone of the beta-model user, matched to the server by remoteId. The
 * UserPhoneDto constructor copies a server phone with a fresh local id and no pending flags. The
 * OccupantDto constructor builds a phone entered locally, ties it to the given user id and marks
 * it as created. Setters and the updated and deleted flags record edits and removals that have not
 * been pushed yet.
 */
package unnamed;

import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A phone of the signed-in user (beta model), with the flags of edits not yet pushed. */
public class LocalUserPhone extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    /**
     * Only the OccupantDto constructor sets userId; phones copied from the server leave it null.
     */
    private String userId;
    private String number;
    private String label;
    private String type;
    private Integer typeId;
    /**
     * extension and isPrimary come only from the server dto. They have no setters, and the
     * OccupantDto constructor leaves them null and false.
     */
    private String extension;
    private boolean isPrimary;
    private boolean isCreated;
    private boolean isUpdated;
    private boolean isDeleted;

    public LocalUserPhone() {
    }

    /** A phone added on the profile screen (label in the dto's email, type in its relationship). */
    public LocalUserPhone(OccupantDto dto, String userId) {
        // Replaces the random default with the local id the form gave.
        localId = dto.getLocalId();
        remoteId = dto.getRemoteId();
        this.userId = userId;
        number = dto.getPhoneNumber();
        label = dto.getEmail();
        type = dto.getRelationship();
        // A dto with no type reference leaves typeId null; otherwise only the reference's id is
        // kept.
        typeId = dto.getTypeRef() != null ? dto.getTypeRef().getId() : null;
        // Marked as created but neither updated nor deleted.
        isCreated = true;
    }

    /** A phone as the server has it. */
    public LocalUserPhone(UserPhoneDto dto) {
        // The random local id from the field default stays, and no pending flag is set, so a
        // server phone starts with no local changes.
        remoteId = dto.getId();
        number = dto.getNumber();
        label = dto.getLabel();
        type = dto.getType();
        typeId = dto.getTypeId();
        extension = dto.getExtension();
        isPrimary = dto.isPrimary();
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public String getNumber() { return number; }
    public void setNumber(String number) { this.number = number; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public Integer getTypeId() { return typeId; }
    public void setTypeId(Integer typeId) { this.typeId = typeId; }
    public String getExtension() { return extension; }
    public boolean isPrimary() { return isPrimary; }
    public boolean isCreated() { return isCreated; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public boolean isDeleted() { return isDeleted; }
    public void setDeleted(boolean deleted) { isDeleted = deleted; }
}
