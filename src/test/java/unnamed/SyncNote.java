/*
 * A Realm row implementing RemoteEntity, with a local primary key, an optional remote id, text,
 * and created and updated flags. Its remote entity identifier is its remote id. Only the text has
 * a setter besides the local id.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A synced row for the toolkit tests. */
public class SyncNote extends RealmObject implements RemoteEntity {

    /**
     * The primary key means no two rows can share a localId.
     */
    @PrimaryKey
    private String localId;
    private String remoteId;
    private String text;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * Realm needs a public no-argument constructor.
     */
    public SyncNote() {
    }

    /**
     * Package-private, so rows with preset flags can be built only from this package.
     */
    SyncNote(String localId, String remoteId, String text, boolean isCreated, boolean isUpdated) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.text = text;
        this.isCreated = isCreated;
        this.isUpdated = isUpdated;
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

    @Override
    public String getRemoteEntityIdentifier() {
        // Returns the same remote id that getRemoteId returns.
        return remoteId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
