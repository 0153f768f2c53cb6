/*
 * Realm row of a service request: plain string fields hold the server's request data, while
 * status, form answers, notes and contact are linked Realm objects. Rows read or filled from the
 * server start from the no-argument constructor and the setters, and a request made on the device
 * starts from the ServiceRequest constructor, which marks it created. deleteChildren lets whoever
 * removes a request also remove the rows it links to.
 */
package unnamed;

import io.realm.RealmList;

/**
 * A service request as stored in Realm. It names its form by both ids (formRemoteId for the server,
 * formLocalId for the device) and holds its status, form answers, notes and contact as child rows.
 */
public class ServiceRequestEntity extends SyncedEntity {
    private String title;
    private String description;
    private String priority;
    private String category;
    private String location;
    private String phone;
    private String requestedDate;
    private String accessNotes;
    private String preferredTime;
    /**
     * Boxed, so null stands for no value, distinct from false.
     */
    private Boolean permissionToEnter;
    private String createdAt;
    private String updatedAt;
    private String resolution;
    /**
     * The linked status row; statusId holds a status id as a plain string beside it, and the two
     * are set separately.
     */
    private ServiceRequestStatusEntity status;
    private String statusId;
    private String formRemoteId;
    private String formLocalId;
    private String userId;
    /**
     * Linked answer and note lists; they stay null until set, so getters' callers and
     * deleteChildren must allow for null.
     */
    private RealmList<FormDataEntity> formData;
    private RealmList<ServiceRequestNoteEntity> notes;
    private ServiceRequestContact contact;

    /**
     * Realm needs a public no-argument constructor for the rows it builds; a row made here has
     * every field null.
     */
    public ServiceRequestEntity() {
    }

    /** A request made on the device from a filled-in form: it is uploaded by the next sync. */
    public ServiceRequestEntity(ServiceRequest request) {
        // Keeps the request's local id, so the row can be matched before the server has given it a
        // remote id.
        setLocalId(request.getLocalId());
        // Only the description and the form link are copied; the request's form answers and notes
        // are not written by this constructor.
        this.description = request.getDescription();
        // The request reads its form back by the form's local id (the store sets the remote id).
        this.formLocalId = request.getForm() != null ? request.getForm().getLocalId() : null;
        // Marks the row as made on the device and not yet on the server.
        setCreated(true);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getRequestedDate() {
        return requestedDate;
    }

    public void setRequestedDate(String requestedDate) {
        this.requestedDate = requestedDate;
    }

    public String getAccessNotes() {
        return accessNotes;
    }

    public void setAccessNotes(String accessNotes) {
        this.accessNotes = accessNotes;
    }

    public String getPreferredTime() {
        return preferredTime;
    }

    public void setPreferredTime(String preferredTime) {
        this.preferredTime = preferredTime;
    }

    public Boolean getPermissionToEnter() {
        return permissionToEnter;
    }

    public void setPermissionToEnter(Boolean permissionToEnter) {
        this.permissionToEnter = permissionToEnter;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public ServiceRequestStatusEntity getStatus() {
        return status;
    }

    public void setStatus(ServiceRequestStatusEntity status) {
        this.status = status;
    }

    public String getStatusId() {
        return statusId;
    }

    public void setStatusId(String statusId) {
        this.statusId = statusId;
    }

    public String getFormRemoteId() {
        return formRemoteId;
    }

    public void setFormRemoteId(String formRemoteId) {
        this.formRemoteId = formRemoteId;
    }

    public String getFormLocalId() {
        return formLocalId;
    }

    public void setFormLocalId(String formLocalId) {
        this.formLocalId = formLocalId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public RealmList<FormDataEntity> getFormData() {
        return formData;
    }

    public void setFormData(RealmList<FormDataEntity> formData) {
        this.formData = formData;
    }

    public RealmList<ServiceRequestNoteEntity> getNotes() {
        return notes;
    }

    public void setNotes(RealmList<ServiceRequestNoteEntity> notes) {
        this.notes = notes;
    }

    public ServiceRequestContact getContact() {
        return contact;
    }

    /** Deletes the rows the request holds (status, answers, notes, contact); the request stays. */
    public void deleteChildren() {
        if (status != null) {
            status.deleteFromRealm();
        }
        if (formData != null) {
            // deleteAllFromRealm removes the rows from the Realm, not just from the list; like
            // every step here, it needs an open write transaction.
            formData.deleteAllFromRealm();
        }
        if (notes != null) {
            notes.deleteAllFromRealm();
        }
        // Each link is null-checked, so a request with no contact, notes or answers still clears
        // without error.
        if (contact != null) {
            contact.deleteFromRealm();
        }
    }
}
