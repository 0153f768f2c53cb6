package unnamed;

/**
 * One calendar event as the screens show it: the event's own fields, its time (the occurrence shown)
 * and the resident's answer to it (the pending one if not yet sent).
 */
public final class CalendarEvent implements LocalIdentifiable {
    private final String localId;
    private final String remoteId;
    private final String title;
    private final String description;
    private final String location;
    private final String categoryLocalId;
    private final EventTime eventTime;
    private final String rsvpStatus;

    public CalendarEvent(String localId, String remoteId, String title, String description, String location,
                         String categoryLocalId, EventTime eventTime, String rsvpStatus) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.title = title;
        this.description = description;
        this.location = location;
        this.categoryLocalId = categoryLocalId;
        this.eventTime = eventTime;
        this.rsvpStatus = rsvpStatus;
    }

    @Override public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getLocation() { return location; }
    public String getCategoryLocalId() { return categoryLocalId; }
    public EventTime getEventTime() { return eventTime; }
    public String getRsvpStatus() { return rsvpStatus; }
}
