package unnamed;


/**
 * A note on a service request, as stored in Realm. It points at its request by both ids: the
 * local one while the request is not uploaded yet, the remote one for the server.
 */
public class ServiceRequestNoteEntity extends SyncedEntity implements ServiceRequestNoteChange {
    private String text;
    private String author;
    private String createdAt;
    private String noteType;
    private String serviceRequestLocalId;
    private String serviceRequestRemoteId;
    private OccupantProfileEntity occupantProfile;

    public ServiceRequestNoteEntity() {
    }

    /** A note written on the device: it is uploaded by the next sync. */
    public ServiceRequestNoteEntity(ServiceRequestNote note) {
        setLocalId(note.getLocalId());
        this.text = note.getText();
        this.serviceRequestLocalId = note.getServiceRequestLocalId();
        setCreated(true);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getNoteType() {
        return noteType;
    }

    public void setNoteType(String noteType) {
        this.noteType = noteType;
    }

    public void setServiceRequestLocalId(String serviceRequestLocalId) {
        this.serviceRequestLocalId = serviceRequestLocalId;
    }

    public String getServiceRequestRemoteId() {
        return serviceRequestRemoteId;
    }

    public void setServiceRequestRemoteId(String serviceRequestRemoteId) {
        this.serviceRequestRemoteId = serviceRequestRemoteId;
    }

    public void setOccupantProfile(OccupantProfileEntity occupantProfile) {
        this.occupantProfile = occupantProfile;
    }
}
