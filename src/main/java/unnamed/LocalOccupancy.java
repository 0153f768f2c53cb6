package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The occupancy (unit) of the old profile model, cleared when the new occupancy is merged. */
public class LocalOccupancy extends RealmObject {

    @PrimaryKey
    private String localId;
    private String unitName;
    private String unitId;
    private String propertyId;

    public String getLocalId() {
        return localId;
    }

    public String getUnitName() {
        return unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public String getPropertyId() {
        return propertyId;
    }
}
