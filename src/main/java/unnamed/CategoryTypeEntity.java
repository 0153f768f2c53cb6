/*
 * Stores one bulletin board category type as a row, identified locally by a random UUID and
 * matched to server data by remoteId through the RemoteEntity methods. BulletinBoardCategoryType
 * is built from it, copying every field except isActive, isCreated and isUpdated.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A bulletin board category type row (e.g. the marketplace), as the server lists it. */
public class CategoryTypeEntity extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String description;
    private int sortOrder;
    /**
     * Has a getter here, but the BulletinBoardCategoryType entity constructor does not copy it.
     */
    private boolean isActive;
    private boolean isMarketplace;
    private boolean canPost;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * Realm requires a public no-argument constructor to create rows.
     */
    public CategoryTypeEntity() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public int getSortOrder() { return sortOrder; }
    public boolean isActive() { return isActive; }
    public boolean isMarketplace() { return isMarketplace; }
    public boolean getCanPost() { return canPost; }
}
