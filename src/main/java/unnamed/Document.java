package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import java.util.UUID;

/** A document of a second-API reservation or amenity, with the download that fetched it to the phone. */
public class Document extends RealmObject {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String url;
    private String fileName;
    private long downloadId;
    private String path;

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
