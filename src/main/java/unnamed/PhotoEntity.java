package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.UUID;

/** A photo the server keeps for an entity: its address, file name, type and size. */
public class PhotoEntity extends RealmObject {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String url;
    private String fileName;
    private String contentType;
    private long fileSize;

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getUrl() {
        return url;
    }

    public String getFileName() {
        return fileName;
    }

    public String getContentType() {
        return contentType;
    }

    public long getFileSize() {
        return fileSize;
    }
}
