package unnamed;

/** A provider the building recommends, as stored in Realm. */
public class PreferredVendorEntity extends SyncedEntity {
    private ProviderEntity provider;

    public ProviderEntity getProvider() {
        return provider;
    }

    /** Deletes the rows the vendor holds (its provider); the vendor itself stays. */
    public void deleteChildren() {
        if (provider != null) {
            provider.deleteWithChildren();
        }
    }
}
