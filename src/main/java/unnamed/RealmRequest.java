/*
 * Stores a maintenance request in Realm, built one of two ways. The first constructor copies a
 * server RemoteRequest and takes the local key, the category's local id and name, and the
 * attachment rows from the caller. The second copies a request made in the app and marks it
 * isCreated, with no remote id yet. setRemoteId, setCreated and setUpdated then track each row's
 * upload state. getRemoteEntityIdentifier returns the remote id, so an unsent request matches no
 * server row.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequest;
import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;
import com.welravia.mainapp.requests.model.RequestStatus;
import com.welravia.mainapp.requests.model.RequestUrgency;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.List;

/**
 * A maintenance request row. isCreated marks a request made here and not yet sent, isUpdated an
 * edit not yet sent; the category is kept by local id, remote id and display name.
 */
public class RealmRequest extends RealmObject implements SyncEntity {
    @PrimaryKey
    private String localId;
    /**
     * Null for a request made here until setRemoteId stores the server's id.
     */
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private String categoryLocalId;
    private String categoryRemoteId;
    private String categoryDisplayName;
    private String description;
    private String urgency;
    private String phone;
    private String accessInstructions;
    private String preferredTime;
    private String location;
    private String status;
    private String createDate;
    private String closeDate;
    private RealmList<RealmAttachment> attachments;

    public RealmRequest() {
    }

    /** A request as the server sent it, in the stored category (local id and name). */
    public RealmRequest(String localId, String categoryLocalId, String categoryName, List<RealmAttachment> attachments,
            RemoteRequest remote) {
        // The caller chooses the key, so a server row can keep the localId of a row that already
        // exists.
        this.localId = localId;
        this.remoteId = remote.getId();
        this.categoryLocalId = categoryLocalId;
        // A request with no category reference stores a null categoryRemoteId, and getId is never
        // called on it.
        this.categoryRemoteId = remote.getCategory() != null ? remote.getCategory().getId() : null;
        // The name comes from the caller's stored category, not from RemoteRequest, which holds
        // only the category id.
        this.categoryDisplayName = categoryName;
        this.description = remote.getDescription();
        this.urgency = remote.getUrgency();
        this.phone = remote.getPhone();
        this.accessInstructions = remote.getAccessInstructions();
        this.preferredTime = remote.getPreferredTime();
        this.location = remote.getLocation();
        this.status = remote.getStatus();
        this.createDate = remote.getCreateDate();
        this.closeDate = remote.getCloseDate();
        // A null list leaves the field null rather than empty, so readers of getAttachments must
        // handle null.
        if (attachments != null) {
            // Copies the rows into a new RealmList, since the parameter is any List and Realm
            // stores only RealmList fields.
            this.attachments = new RealmList<>();
            this.attachments.addAll(attachments);
        }
    }

    /** A request the user made here, waiting to be sent (isCreated). */
    public RealmRequest(MaintenanceRequest request, String categoryRemoteId) {
        // Keeps the app's own localId, so the stored row and the in-app request share one key.
        this.localId = request.getLocalId();
        this.isCreated = true;
        MaintenanceRequestCategory category = request.getCategory();
        // The category's local id comes from the domain object. Its remote id arrives as a
        // separate argument, since it is not read from the category here.
        this.categoryLocalId = category != null ? category.getLocalId() : null;
        this.categoryRemoteId = categoryRemoteId;
        this.description = request.getDescription();
        RequestUrgency urgency = request.getUrgency();
        // Stores the enum's string form, e.g. the value urgency.getUrgency() returns, or null when
        // no urgency was chosen.
        this.urgency = urgency != null ? urgency.getUrgency() : null;
        this.phone = request.getPhone();
        this.accessInstructions = request.getAccessInstructions();
        this.preferredTime = request.getPreferredTime();
        this.location = request.getLocation();
        RequestStatus status = request.getStatus();
        this.status = status != null ? status.getStatus() : null;
        // createDate, categoryDisplayName and attachments stay null in this form; only the server
        // form sets them.
        this.closeDate = request.getCloseDate();
    }

    @Override
    public String getRemoteEntityIdentifier() {
        // The remote id, so a row still marked isCreated returns null here until an upload stores
        // the server's id.
        return remoteId;
    }

    @Override
    public String getLocalId() { return localId; }
    @Override
    public void setLocalId(String localId) { this.localId = localId; }
    @Override
    public String getRemoteId() { return remoteId; }
    /**
     * Set once an upload returns the server's id; isCreated is cleared separately through
     * setCreated.
     */
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { isCreated = created; }
    @Override
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public String getCategoryLocalId() { return categoryLocalId; }
    public void setCategoryLocalId(String categoryLocalId) { this.categoryLocalId = categoryLocalId; }
    public String getCategoryRemoteId() { return categoryRemoteId; }
    public void setCategoryRemoteId(String categoryRemoteId) { this.categoryRemoteId = categoryRemoteId; }
    public String getCategoryDisplayName() { return categoryDisplayName; }
    public void setCategoryDisplayName(String categoryDisplayName) { this.categoryDisplayName = categoryDisplayName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getUrgency() { return urgency; }
    public void setUrgency(String urgency) { this.urgency = urgency; }
    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getAccessInstructions() { return accessInstructions; }
    public void setAccessInstructions(String accessInstructions) { this.accessInstructions = accessInstructions; }
    public String getPreferredTime() { return preferredTime; }
    public void setPreferredTime(String preferredTime) { this.preferredTime = preferredTime; }
    public String getLocation() { return location; }
    public void setLocation(String location) { this.location = location; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCreateDate() { return createDate; }
    public void setCreateDate(String createDate) { this.createDate = createDate; }
    public String getCloseDate() { return closeDate; }
    public void setCloseDate(String closeDate) { this.closeDate = closeDate; }
    public RealmList<RealmAttachment> getAttachments() { return attachments; }
    public void setAttachments(RealmList<RealmAttachment> attachments) { this.attachments = attachments; }
}
