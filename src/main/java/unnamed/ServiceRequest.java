package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** A service request as the screens show it, with its form attached by the store. */
public class ServiceRequest {
    private final boolean pendingUpload;
    private final String localId;
    private String remoteId;
    private String statusName;
    private String description;
    private String createdAt;
    private List<FormData> formData = new ArrayList<>();
    private ServiceRequestForm form;
    private final List<String> notes = new ArrayList<>();

    /** A new request the occupant fills in; the store saves it with the form it names. */
    public ServiceRequest(String description, ServiceRequestForm form, List<FormData> formData) {
        this(false, UUID.randomUUID().toString());
        this.description = description;
        this.form = form;
        this.formData = formData;
    }

    public ServiceRequest(ServiceRequestEntity entity) {
        this(entity.isCreated() || entity.isUpdated(), entity.getLocalId());
        this.remoteId = entity.getRemoteId();
        this.statusName = entity.getStatus() != null ? entity.getStatus().getName() : null;
        this.description = entity.getDescription();
        this.createdAt = entity.getCreatedAt();
        if (entity.getFormData() != null) {
            for (FormDataEntity answer : entity.getFormData()) {
                formData.add(new FormData(answer));
            }
        }
        if (entity.getNotes() != null) {
            for (ServiceRequestNoteEntity note : entity.getNotes()) {
                notes.add(note.getText());
            }
        }
    }

    /**
     * Kotlin's defaults constructor as the store calls it for the "invalid_id" placeholder: every
     * field after the id is left at its default.
     */
    public ServiceRequest(boolean pendingUpload, String localId, Object... defaults) {
        this.pendingUpload = pendingUpload;
        this.localId = localId;
    }

    public boolean isPendingUpload() {
        return pendingUpload;
    }

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getStatusName() {
        return statusName;
    }

    public String getDescription() {
        return description;
    }

    public List<FormData> getFormData() {
        return formData;
    }

    /** The texts of the request's notes, oldest first. */
    public List<String> getNotes() {
        return notes;
    }

    public ServiceRequestForm getForm() {
        return form;
    }

    public void setForm(ServiceRequestForm form) {
        this.form = form;
    }

    /** Requests are listed newest first by this key; one not created on the server yet has none. */
    public String getSortKey() {
        return createdAt;
    }
}
