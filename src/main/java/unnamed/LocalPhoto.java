package unnamed;

import com.welravia.mainapp.core.model.Photo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * The old-model occupant's photo: the picked image (imageUrl) until it is uploaded, then the
 * storage key it was uploaded under; updated/deleted mark what is still to be pushed.
 */
public class LocalPhoto extends RealmObject {
    @PrimaryKey
    private String localId;
    private String imageUrl;
    private String storageKey;
    private boolean isUpdated;
    private boolean isDeleted;

    public LocalPhoto() {
    }

    public LocalPhoto(Photo photo) {
        localId = photo.getId();
        imageUrl = photo.getUri();
    }

    public String getLocalId() { return localId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getStorageKey() { return storageKey; }
    public void setStorageKey(String storageKey) { this.storageKey = storageKey; }
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public boolean isDeleted() { return isDeleted; }
    public void setDeleted(boolean deleted) { isDeleted = deleted; }
}
