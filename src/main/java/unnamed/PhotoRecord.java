package unnamed;

import com.welravia.mainapp.core.model.Photo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A photo of a legacy instruction row: the server's image address, or the picture taken on the phone
 * (its path, and its data once encoded for the upload) while isCreated.
 */
public class PhotoRecord extends RealmObject {
    @PrimaryKey
    private String localId;
    private String imageUrl;
    private String imageData;
    private String localPath;
    private boolean isCreated;

    public PhotoRecord() {
    }

    public PhotoRecord(Photo photo) {
        this.localId = photo.getLocalId();
        this.imageUrl = photo.getUrl();
        this.localPath = photo.getLocalPath();
        this.isCreated = photo.getLocalPath() != null;
    }

    public String getLocalId() { return localId; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public void setImageData(String imageData) { this.imageData = imageData; }
    public String getLocalPath() { return localPath; }
    public boolean isCreated() { return isCreated; }
}
