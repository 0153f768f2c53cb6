package unnamed;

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
}
