/*
 * Stores a maintenance request category in Realm, built from the server's CategoryDto. The dto
 * constructor fills the server fields and a fresh local key but leaves parentLocalId empty, so the
 * parent link is first known only by remote id. Merges match rows through
 * getRemoteEntityIdentifier, which is the remote id.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * A maintenance request category row; a child names its parent by remote id (from the server) and
 * by local id (set while merging). Root categories have no parent.
 */
public class RealmCategory extends RealmObject implements SyncEntity {
    /**
     * Own row key; getLocalId and setLocalId expose it through SyncEntity.
     */
    @PrimaryKey
    private String localId;
    private String remoteId;
    /**
     * The dto constructor leaves both flags false, since a row built from the server holds no
     * unsent change.
     */
    private boolean isCreated;
    private boolean isUpdated;
    private String name;
    private String displayName;
    private String description;
    private String parentRemoteId;
    /**
     * Null after construction; only setParentLocalId fills it, once the parent's row is known by
     * its remote id.
     */
    private String parentLocalId;

    public RealmCategory() {
    }

    public RealmCategory(CategoryDto dto) {
        // A new random key on each call, so building twice from the same dto gives two different
        // localIds with one remoteId.
        this.localId = UUID.randomUUID().toString();
        this.remoteId = dto.getId();
        this.name = dto.getName();
        // Falls back to name, e.g. a null display name with name "Plumbing" stores "Plumbing".
        this.displayName = dto.getDisplayName() != null ? dto.getDisplayName() : dto.getName();
        this.description = dto.getDescription();
        this.parentRemoteId = dto.getParentId();
    }

    @Override
    public String getRemoteEntityIdentifier() { return remoteId; }
    @Override
    public String getLocalId() { return localId; }
    @Override
    public void setLocalId(String localId) { this.localId = localId; }
    @Override
    public String getRemoteId() { return remoteId; }
    @Override
    public boolean isUpdated() { return isUpdated; }
    public boolean isCreated() { return isCreated; }
    public String getName() { return name; }
    public String getDisplayName() { return displayName; }
    public String getDescription() { return description; }
    public String getParentRemoteId() { return parentRemoteId; }
    public String getParentLocalId() { return parentLocalId; }
    public void setParentLocalId(String parentLocalId) { this.parentLocalId = parentLocalId; }
}
