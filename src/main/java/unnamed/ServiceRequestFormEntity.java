package unnamed;

/** A form a provider offers for service requests, as stored in Realm. */
public class ServiceRequestFormEntity extends SyncedEntity {
    private String name;
    private String description;
    private ProviderEntity provider;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ProviderEntity getProvider() {
        return provider;
    }

    /** Deletes the rows the form holds (its provider); the form itself stays. */
    public void deleteChildren() {
        if (provider != null) {
            provider.deleteWithChildren();
        }
    }
}
