package unnamed;

import com.welravia.mainapp.core.model.Photo;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A photo row of a bulletin board posting (or an amenity reservation): the server's image address,
 * or, while isCreated, the path of the picture taken on the phone in imageUrl, sent as imageData
 * once encoded for the upload.
 */
public class PhotoEntity extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String imageUrl;
    private String imageData;
    private String fileName;
    private String contentType;
    private Long fileSize;
    private boolean isCreated;
    private boolean isUpdated;

    public PhotoEntity() {
    }

    /** A new picture (one with a local path) is created here; a server photo keeps its address. */
    public PhotoEntity(Photo photo) {
        this.localId = photo.getLocalId();
        this.isCreated = photo.getLocalPath() != null;
        this.imageUrl = isCreated ? photo.getLocalPath() : photo.getUrl();
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public boolean isCreated() { return isCreated; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getImageData() { return imageData; }
    public void setImageData(String imageData) { this.imageData = imageData; }
    public String getUrl() { return imageUrl; }
    public String getFileName() { return fileName; }
    public String getContentType() { return contentType; }
    public Long getFileSize() { return fileSize; }
}
