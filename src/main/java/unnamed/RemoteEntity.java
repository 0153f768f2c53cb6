package unnamed;

import io.realm.RealmModel;
import io.realm.RealmObject;

/**
 * A Realm row that mirrors a server entity. localId is the row's own key; remoteId is the server's
 * id, null until the row has been uploaded; isUpdated marks a local edit not yet uploaded. Merges
 * match local and remote rows by getRemoteEntityIdentifier().
 */
public interface RemoteEntity {

    String getLocalId();

    void setLocalId(String localId);

    String getRemoteId();

    boolean isUpdated();

    String getRemoteEntityIdentifier();

    /** Deletes the row (inside a write transaction); RealmObject rows answer this themselves. */
    default void deleteFromRealm() {
        RealmObject.deleteFromRealm((RealmModel) this);
    }
}
