package unnamed;

/**
 * The name NeedsSyncFilter and ClearUpdatedFlag give the occupant profile's row
 * (OccupantProfileEntity): its change flags and the server's pending-sync flag.
 */
public interface SyncRecord {
    boolean isPendingSync();

    boolean isCreated();

    boolean isUpdated();

    void setUpdated(boolean updated);
}
