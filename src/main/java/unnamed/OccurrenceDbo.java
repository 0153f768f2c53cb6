/*
 * Stores one event occurrence of the older calendar as a Realm row. Setters change only the local
 * id, the RSVP status, the updated flag and the linked category; every other field is read as the
 * server sent it. As a RemoteEntity the row names itself to the server by remoteId.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

/**
 * One occurrence of an event in the older calendar store, as the server sends it (eventId names the
 * event). category is linked on the phone from categoryRemoteId; isUpdated marks an RSVP not yet sent.
 */
public class OccurrenceDbo extends RealmObject implements RemoteEntity {
    /**
     * The primary key is a UUID made on the device. remoteId, not this key, is what
     * getRemoteEntityIdentifier hands out.
     */
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String eventId;
    private String title;
    private String description;
    private String location;
    private Date startDate;
    private Date endDate;
    private String rsvpStatus;
    private String categoryRemoteId;
    /**
     * The linked category row, set through setCategory. It is independent of categoryRemoteId,
     * which keeps the server's key as sent.
     */
    private CalendarCategoryEntity category;
    private boolean isUpdated;

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public String getEventId() { return eventId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getLocation() { return location; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
    public String getRsvpStatus() { return rsvpStatus; }
    /**
     * Changing the answer does not mark the row by itself. setUpdated(true) is needed as well for
     * the RSVP to count as unsent.
     */
    public void setRsvpStatus(String rsvpStatus) { this.rsvpStatus = rsvpStatus; }
    public String getCategoryRemoteId() { return categoryRemoteId; }
    public CalendarCategoryEntity getCategory() { return category; }
    public void setCategory(CalendarCategoryEntity category) { this.category = category; }
}
