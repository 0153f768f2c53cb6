package unnamed;

import io.realm.RealmObject;

/** A photo of a first-API amenity. */
public class BlPhoto extends RealmObject {
    private String url;

    public String getUrl() {
        return url;
    }
}
