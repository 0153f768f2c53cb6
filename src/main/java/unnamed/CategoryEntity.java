package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A bulletin board category row. typeId is its type's remote id (as the server sends it);
 * typeLocalId the local id of the stored type row, set when the categories are merged.
 */
public class CategoryEntity extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String description;
    private String typeId;
    private String typeLocalId;
    private boolean isCreated;
    private boolean isUpdated;

    public CategoryEntity() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getTypeId() { return typeId; }
    public String getTypeLocalId() { return typeLocalId; }
    public void setTypeLocalId(String typeLocalId) { this.typeLocalId = typeLocalId; }
}
