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

    /** Deletes the rows the business holds (its location, with what the location holds); the business itself stays. */
    public void deleteChildren() {
        if (location != null) {
            location.deleteChildren();
            location.deleteFromRealm();
        }
    }
}
