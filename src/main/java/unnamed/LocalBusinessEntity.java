package unnamed;

/** A business near the building, as stored in Realm. */
public class LocalBusinessEntity extends SyncedEntity {
    private String name;
    private String description;
    private BusinessLocationEntity location;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public BusinessLocationEntity getLocation() {
        return location;
    }
}
