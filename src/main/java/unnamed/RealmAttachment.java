/*
 * Stores one maintenance request attachment in Realm. It is built either from the server's copy or
 * from a file the user picked. Both kinds name their request by local and remote id. Setters exist
 * for the remote id, url, owner, title, content type and creation date, the fields a server copy
 * carries and a picked file lacks.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestAttachment;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/**
 * A file attached to a maintenance request. isCreated marks a local file not yet uploaded (uri is
 * where it is read from), isDeleted an uploaded one the user removed; url is the server copy.
 */
public class RealmAttachment extends RealmObject implements SyncEntity {
    @PrimaryKey
    private String localId;
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private boolean isDeleted;
    private boolean isOwner;
    private String requestRemoteId;
    private String requestLocalId;
    private String fileName;
    /**
     * Boxed, so it can be null. The server constructor never sets it.
     */
    private Integer size;
    private String uri;
    private String url;
    private String ownerId;
    private String title;
    private String contentType;
    private String createDate;

    public RealmAttachment() {
    }

    /** An attachment the server holds. */
    public RealmAttachment(RemoteAttachment remote, String requestRemoteId, String requestLocalId, boolean isOwner) {
        // Each construction draws a new random local id, so building the same remote attachment
        // twice gives two different keys. isCreated and isDeleted stay false.
        this.localId = UUID.randomUUID().toString();
        this.remoteId = remote.getId();
        this.requestRemoteId = requestRemoteId;
        this.requestLocalId = requestLocalId;
        this.isOwner = isOwner;
        this.url = remote.getUrl();
        this.ownerId = remote.getOwnerId();
        this.title = remote.getTitle();
        // The server's title also serves as the file name. size and uri stay null.
        this.fileName = remote.getTitle();
        this.contentType = remote.getContentType();
        this.createDate = remote.getCreateDate();
    }

    /** A file the user attached here, to be uploaded (isCreated). */
    public RealmAttachment(String requestRemoteId, String requestLocalId, String fileName, Integer size,
            MaintenanceRequestAttachment attachment) {
        // Keeps the local id of the attachment the user picked, and uses the file name as the
        // title. remoteId, url, ownerId, contentType and createDate stay null until set.
        this.localId = attachment.getLocalId();
        this.isCreated = true;
        // Marked as owned, since the user attached it here.
        this.isOwner = true;
        this.requestRemoteId = requestRemoteId;
        this.requestLocalId = requestLocalId;
        this.fileName = fileName;
        this.title = fileName;
        this.size = size;
        // The row holds the uri as text, so it is stored in string form; a missing uri stays null.
        this.uri = attachment.getUri() != null ? attachment.getUri().toString() : null;
    }

    /**
     * Returns the same remoteId as getRemoteId.
     */
    @Override
    public String getRemoteEntityIdentifier() { return remoteId; }
    @Override
    public String getLocalId() { return localId; }
    @Override
    public void setLocalId(String localId) { this.localId = localId; }
    @Override
    public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    @Override
    public boolean isUpdated() { return isUpdated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { isCreated = created; }
    public boolean isDeleted() { return isDeleted; }
    public void setDeleted(boolean deleted) { isDeleted = deleted; }
    public boolean isOwner() { return isOwner; }
    public String getRequestRemoteId() { return requestRemoteId; }
    public void setRequestRemoteId(String requestRemoteId) { this.requestRemoteId = requestRemoteId; }
    public String getRequestLocalId() { return requestLocalId; }
    public String getFileName() { return fileName; }
    public Integer getSize() { return size; }
    public String getUri() { return uri; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getOwnerId() { return ownerId; }
    public void setOwnerId(String ownerId) { this.ownerId = ownerId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContentType() { return contentType; }
    public void setContentType(String contentType) { this.contentType = contentType; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
}
