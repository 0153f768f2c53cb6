package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestAction;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An action (comment) on a maintenance request. isCreated marks one written here and not yet sent;
 * the request is named by local id and, once it has one, by remote id.
 */
public class RealmAction extends RealmObject implements SyncEntity {
    @PrimaryKey
    private String localId;
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private String requestLocalId;
    private String requestRemoteId;
    private String text;
    private String postDate;
    private String author;

    public RealmAction() {
    }

    public RealmAction(MaintenanceRequestAction action) {
        this.localId = action.getLocalId();
        this.isCreated = true;
        this.requestLocalId = action.getRequestLocalId();
        this.text = action.getText();
        this.postDate = action.getPostDate();
        this.author = action.getAuthor();
    }

    /** An action the server holds on a request (a reply from the building staff among them), kept under localId. */
    public RealmAction(RemoteAction action, String localId, String requestRemoteId, String requestLocalId) {
        this.localId = localId;
        this.remoteId = action.getId();
        this.requestLocalId = requestLocalId;
        this.requestRemoteId = requestRemoteId;
        this.text = action.getText();
        this.postDate = action.getPostDate();
        this.author = action.getAuthor();
    }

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
    public String getRequestLocalId() { return requestLocalId; }
    public String getRequestRemoteId() { return requestRemoteId; }
    public void setRequestRemoteId(String requestRemoteId) { this.requestRemoteId = requestRemoteId; }
    public String getText() { return text; }
    public String getPostDate() { return postDate; }
    public String getAuthor() { return author; }
}
