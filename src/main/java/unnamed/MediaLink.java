package unnamed;

import io.realm.RealmObject;

/** A link (an image, an icon, a page) an amenity or reservation row points to. */
public class MediaLink extends RealmObject {
    private String url;

    public String getUrl() {
        return url;
    }
}
