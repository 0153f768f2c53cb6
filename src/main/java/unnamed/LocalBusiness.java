/*
 * A read-only screen model that is filled once from a LocalBusinessEntity; its fields are final
 * and are set only in the constructor.
 */
package unnamed;

/** A business near the building as the screens show it. */
public class LocalBusiness {
    private final String localId;
    private final String name;
    private final String description;
    private final BusinessLocation location;

    public LocalBusiness(LocalBusinessEntity entity) {
        this.localId = entity.getLocalId();
        this.name = entity.getName();
        this.description = entity.getDescription();
        // A business with no stored location gets a null location, not an empty BusinessLocation,
        // so callers must check for null.
        this.location = entity.getLocation() != null ? new BusinessLocation(entity.getLocation()) : null;
    }

    public String getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BusinessLocation getLocation() {
        return location;
    }
}
