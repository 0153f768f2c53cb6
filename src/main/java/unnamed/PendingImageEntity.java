package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A picture attached to an instruction (its photo or signature). A picture taken on the phone is kept
 * with its file path, the upload address the server gave for it and the id the instruction refers to
 * it by; isCreated stays true until the file has been uploaded.
 */
public class PendingImageEntity extends RealmObject implements BlFrontDeskInstructionDocument {
    @PrimaryKey
    private String localId;
    private String remoteId;
    private String name;
    private Long size;
    private String mimeType;
    private String url;
    private String thumbnailUrl;
    private String uploadUrl;
    private String filePath;
    private boolean isCreated;

    public PendingImageEntity() {
    }

    public String getLocalId() { return localId; }
    public void setLocalId(String localId) { this.localId = localId; }
    public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public Long getSize() { return size; }
    public void setSize(Long size) { this.size = size; }
    public String getMimeType() { return mimeType; }
    public void setMimeType(String mimeType) { this.mimeType = mimeType; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getThumbnailUrl() { return thumbnailUrl; }
    public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
    public String getUploadUrl() { return uploadUrl; }
    public void setUploadUrl(String uploadUrl) { this.uploadUrl = uploadUrl; }
    public String getFilePath() { return filePath; }
    public void setFilePath(String filePath) { this.filePath = filePath; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { this.isCreated = created; }
}
