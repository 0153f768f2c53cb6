package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The occupant's profile as the screens and the store pass it around, off Realm. */
public class OccupantProfile {
    private final String localId;
    private final String details;
    private final boolean pendingSync;

    public OccupantProfile(String localId, String details, boolean pendingSync) {
        this.localId = localId;
        this.details = details;
        this.pendingSync = pendingSync;
    }

    public OccupantProfile(OccupantProfileEntity entity) {
        this(entity.getLocalId(), entity.getDetails(), entity.isPendingSync());
    }

    /** Kotlin's defaults constructor: bit 1 of mask leaves details null, bit 2 pendingSync false. */
    public OccupantProfile(String localId, String details, boolean pendingSync, int mask, DefaultConstructorMarker marker) {
        this(localId, (mask & 2) != 0 ? null : details, (mask & 4) == 0 && pendingSync);
    }

    public String getLocalId() {
        return localId;
    }

    public String getDetails() {
        return details;
    }

    public boolean isPendingSync() {
        return pendingSync;
    }
}
