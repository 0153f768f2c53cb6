package unnamed;

import io.realm.RealmObject;

/** A picture or page of a first-API amenity. */
public class BlAmenityMedia extends RealmObject {
    private String url;

    public String getUrl() {
        return url;
    }
}
