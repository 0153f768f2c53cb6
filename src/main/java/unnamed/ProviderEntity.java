package unnamed;

import io.realm.RealmObject;

/** A service provider as expanded under an offer, a preferred vendor or a request form. */
public class ProviderEntity extends RealmObject {
    private String remoteId;
    private String name;
    private String phone;
    private ServiceCategoryEntity category;

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public ServiceCategoryEntity getCategory() {
        return category;
    }

    /** Deletes the provider's category row, then the provider itself. */
    public void deleteWithChildren() {
        if (category != null) {
            category.deleteFromRealm();
        }
        deleteFromRealm();
    }
}
