/*
 * Copies a stored vendor's local id, and its provider's name, phone and category name, into final
 * fields. The screen then reads plain strings rather than the Realm row.
 */
package unnamed;

/** A recommended provider as the screens show it, listed under its category. */
public class PreferredVendor {
    private final String localId;
    private final String name;
    private final String phone;
    private final String categoryName;

    /**
     * A vendor without a provider, or a provider without a category, gives null for those fields
     * instead of throwing.
     */
    public PreferredVendor(PreferredVendorEntity entity) {
        ProviderEntity provider = entity.getProvider();
        this.localId = entity.getLocalId();
        this.name = provider != null ? provider.getName() : null;
        this.phone = provider != null ? provider.getPhone() : null;
        this.categoryName = provider != null && provider.getCategory() != null ? provider.getCategory().getName() : null;
    }

    public String getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
