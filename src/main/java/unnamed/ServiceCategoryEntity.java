package unnamed;

import io.realm.RealmObject;

/** A category row of the server (an offer's or a provider's), stored under the row that expands it. */
public class ServiceCategoryEntity extends RealmObject {
    private String remoteId;
    private String name;

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }
}
