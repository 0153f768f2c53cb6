/*
 * A Realm row for one person of the old-model occupant, keyed by localId and matched to the server
 * by remoteId. The OccupantDto constructor copies a person entered on the profile screen and marks
 * it as created. The setters and the updated and deleted flags record later edits and removals
 * that have not been pushed yet. The no-arg constructor leaves every field except the random local
 * id empty.
 */
package unnamed;

import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A person of the old-model occupant, with the flags of edits not yet pushed. */
public class LocalOccupantPerson extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String remoteUserId;
    private String phoneNumber;
    private String email;
    private String relationship;
    private Integer typeId;
    private boolean isCreated;
    private boolean isUpdated;
    private boolean isDeleted;

    public LocalOccupantPerson() {
    }

    /** A person added on the profile screen: created, to be pushed. */
    public LocalOccupantPerson(OccupantDto dto) {
        localId = dto.getLocalId();
        remoteId = dto.getRemoteId();
        remoteUserId = dto.getRemoteUserId();
        phoneNumber = dto.getPhoneNumber();
        email = dto.getEmail();
        relationship = dto.getRelationship();
        // Keeps only the id of the dto's type reference, or null when the dto has no type
        // reference.
        typeId = dto.getTypeRef() != null ? dto.getTypeRef().getId() : null;
        // Neither isUpdated nor isDeleted is set, so a new person starts out pending only as a
        // creation.
        isCreated = true;
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    /**
     * Gives the same value as getRemoteId.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public String getRemoteUserId() { return remoteUserId; }
    public void setRemoteUserId(String remoteUserId) { this.remoteUserId = remoteUserId; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getRelationship() { return relationship; }
    public void setRelationship(String relationship) { this.relationship = relationship; }
    public Integer getTypeId() { return typeId; }
    public void setTypeId(Integer typeId) { this.typeId = typeId; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { isCreated = created; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    /**
     * Deletion only sets this flag; nothing in this class removes the row from Realm.
     */
    public boolean isDeleted() { return isDeleted; }
    public void setDeleted(boolean deleted) { isDeleted = deleted; }
}
