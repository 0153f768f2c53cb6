package unnamed;

import io.realm.RealmList;
import io.realm.annotations.RealmClass;

/** An amenity of the first reservation API, with whether residents may reserve it (a table of its own). */
@RealmClass(name = "BlAmenity")
public class BlAmenity extends AmenityEntity {
    private boolean isAllowedToReserve;
    private boolean isApprovalRequired;
    private BlAmenityMedia media;
    private BlAmenityMedia data;
    private RealmList<BlDocument> documents = new RealmList<>();
    private RealmList<BlPhoto> photos = new RealmList<>();

    public boolean isApprovalRequired() {
        return isApprovalRequired;
    }

    public BlAmenityMedia getMedia() {
        return media;
    }

    /** The amenity's detail page. */
    public BlAmenityMedia getData() {
        return data;
    }

    public RealmList<BlDocument> getDocuments() {
        return documents;
    }

    public RealmList<BlPhoto> getPhotos() {
        return photos;
    }
}
