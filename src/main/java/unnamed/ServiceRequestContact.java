package unnamed;

import io.realm.RealmObject;

/** Who the service provider contacts about a request. */
public class ServiceRequestContact extends RealmObject {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
