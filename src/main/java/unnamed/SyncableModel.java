package unnamed;

/** A screen model that knows whether its row has been uploaded. */
public interface SyncableModel {
    boolean isSynced();
}
