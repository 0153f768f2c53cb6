/*
 * Copies the four unit fields from either occupancy row into an immutable value. Both constructors
 * read the same getters from their source. The result is the UnitInfo that Occupant.getUnit
 * returns.
 */
package unnamed;

import com.welravia.mainapp.buildings.model.BLOccupancy;

/** The occupant's unit as the profile shows it, from the new (BLOccupancy) or old (LocalOccupancy) row. */
public final class OccupancyDetails implements UnitInfo {
    /**
     * The source row's own id, which is not part of UnitInfo and is read only through getLocalId.
     */
    private final String localId;
    private final String unitId;
    private final String unitName;
    private final String propertyId;

    public OccupancyDetails(BLOccupancy occupancy) {
        localId = occupancy.getLocalId();
        unitId = occupancy.getUnitId();
        unitName = occupancy.getUnitName();
        propertyId = occupancy.getPropertyId();
    }

    public OccupancyDetails(LocalOccupancy occupancy) {
        localId = occupancy.getLocalId();
        unitId = occupancy.getUnitId();
        unitName = occupancy.getUnitName();
        propertyId = occupancy.getPropertyId();
    }

    public String getLocalId() { return localId; }
    @Override public String getUnitId() { return unitId; }
    public String getUnitName() { return unitName; }
    @Override public String getPropertyId() { return propertyId; }
}
