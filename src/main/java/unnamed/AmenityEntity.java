/*
 * Stores one amenity as a Realm row, keyed by a local id and carrying the server's id, name and
 * description. Its RemoteEntity members read these fields, and getRemoteEntityIdentifier answers
 * the same remoteId as getRemoteId.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.UUID;

/** An amenity of the building (a room, a court...) as the reservation service lists it. */
public class AmenityEntity extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private String name;
    private String description;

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

    @Override
    public String getRemoteEntityIdentifier() {
        return remoteId;
    }

    public boolean isCreated() {
        return isCreated;
    }

    public void setCreated(boolean isCreated) {
        this.isCreated = isCreated;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
