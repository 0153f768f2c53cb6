package unnamed;

import com.welravia.mainapp.buildings.model.AuthorizedBuilding;
import com.welravia.mainapp.buildings.model.BuildingRepository;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The signed-in occupant's profile as stored in Realm. remoteId is the user id it is kept under on
 * the server; details are the occupant's own text; pendingSync is set by the server while it waits
 * for the occupant (the upload chain sends service requests only while it is set).
 */
public class OccupantProfileEntity extends SyncedEntity implements OccupantChange {
    private String details;
    private String unit;
    private boolean pendingSync;

    public OccupantProfileEntity() {
    }

    /**
     * A new profile made on the device: it is uploaded by the next sync. It is the signed-in
     * occupant's, so it is kept under the current building's user id (the id the store reads it by).
     */
    public OccupantProfileEntity(OccupantProfile profile) {
        setLocalId(profile.getLocalId());
        AuthorizedBuilding building = BuildingRepository.INSTANCE.getCurrentAuthorizedBuilding();
        setRemoteId(building != null ? building.getUserId() : null);
        this.details = profile.getDetails();
        setCreated(true);
    }

    /** Kotlin's defaults constructor: bits 1-4 of mask leave remoteId, the flags at false. */
    public OccupantProfileEntity(String localId, String remoteId, boolean isCreated, boolean isUpdated, boolean pendingSync, int mask, DefaultConstructorMarker marker) {
        setLocalId(localId);
        setRemoteId((mask & 2) != 0 ? null : remoteId);
        setCreated((mask & 4) == 0 && isCreated);
        setUpdated((mask & 8) == 0 && isUpdated);
        this.pendingSync = (mask & 16) == 0 && pendingSync;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public boolean isPendingSync() {
        return pendingSync;
    }
}
