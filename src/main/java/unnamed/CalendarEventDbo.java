package unnamed;

import com.welravia.mainapp.calendar.model.CategoryEntity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

/**
 * A calendar event row of the beta store, as the server sends it. An occurrence of a repeating event
 * has the zero id as remoteId and names its event through eventRef. category is linked on the phone
 * from categoryRemoteId; pendingRsvps hold the resident's answer (not yet sent, or sent with the server's id).
 */
public class CalendarEventDbo extends RealmObject implements RemoteEntity, CalendarEventData {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String title;
    private String description;
    private String location;
    private Date startDate;
    private Date endDate;
    private String rsvpStatus;
    private String categoryRemoteId;
    private CategoryEntity category;
    private EventRefDbo eventRef;
    private RealmList<PendingRsvpDbo> pendingRsvps = new RealmList<>();
    private boolean isCreated;
    private boolean isUpdated;

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }

    /** An occurrence of a repeating event is told apart by its event and its date. */
    @Override
    public String getRemoteEntityIdentifier() {
        if (eventRef == null) {
            return remoteId;
        }
        return eventRef.getRemoteEventId() + "/" + (eventRef.getOccurrenceDate() == null ? null : eventRef.getOccurrenceDate().getTime());
    }

    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getLocation() { return location; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
    public String getRsvpStatus() { return rsvpStatus; }
    public String getCategoryRemoteId() { return categoryRemoteId; }
    public CategoryEntity getCategory() { return category; }
    public void setCategory(CategoryEntity category) { this.category = category; }
    public EventRefDbo getEventRef() { return eventRef; }
    public RealmList<PendingRsvpDbo> getPendingRsvps() { return pendingRsvps; }
    public void setPendingRsvps(RealmList<PendingRsvpDbo> pendingRsvps) { this.pendingRsvps = pendingRsvps; }
}
