package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The resident's answer to an event: isCreated for one the server has not seen, isUpdated for a changed
 * one; once sent it keeps the server's remoteId, so a changed answer is sent as an update.
 * updateDate is the occurrence's date for an occurrence of a repeating event.
 */
public class PendingRsvpDbo extends RealmObject {
    @PrimaryKey
    private String localId;
    private boolean isUpdated;
    private boolean isCreated;
    private String remoteId;
    private Integer userId;
    private String eventRemoteId;
    private String status;
    private Date updateDate;

    public PendingRsvpDbo() {
        this(null, false, false, null, null, null, null, null, 9, null);
    }

    public PendingRsvpDbo(String localId, boolean isUpdated, boolean isCreated, String remoteId, Integer userId,
                          String eventRemoteId, String status, Date updateDate) {
        this.localId = localId;
        this.isUpdated = isUpdated;
        this.isCreated = isCreated;
        this.remoteId = remoteId;
        this.userId = userId;
        this.eventRemoteId = eventRemoteId;
        this.status = status;
        this.updateDate = updateDate;
    }

    /** Kotlin default-argument constructor: bit 0 gives a new local id, bits 1 to 3 false/false/null. */
    public PendingRsvpDbo(String localId, boolean isUpdated, boolean isCreated, String remoteId, Integer userId,
                          String eventRemoteId, String status, Date updateDate, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) == 0 && isUpdated,
                (mask & 4) == 0 && isCreated, (mask & 8) != 0 ? null : remoteId, userId, eventRemoteId, status, updateDate);
    }

    public String getLocalId() { return localId; }
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { isCreated = created; }
    public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    public Integer getUserId() { return userId; }
    public String getEventRemoteId() { return eventRemoteId; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public Date getUpdateDate() { return updateDate; }
}
