package unnamed;

/** Builds the screens' calendar event from a beta store row. */
public final class EventMapper {
    private EventMapper() {
    }

    /** The occurrence shown: the row's own time, under the row's local id. */
    public static EventTime buildExtras(CalendarEventDbo event) {
        return new EventTime(event.getLocalId(), event.getStartDate(), event.getEndDate());
    }

    /** The resident's answer is the pending one while it waits to be sent, else the server's. */
    public static CalendarEvent buildEvent(CalendarEventDbo event, EventTime eventTime) {
        PendingRsvpDbo pending = event.getPendingRsvps() == null || event.getPendingRsvps().isEmpty() ? null : event.getPendingRsvps().get(0);
        return new CalendarEvent(event.getLocalId(), event.getRemoteId(), event.getTitle(), event.getDescription(),
                event.getLocation(), event.getCategory() == null ? null : event.getCategory().getLocalId(), eventTime,
                pending != null ? pending.getStatus() : event.getRsvpStatus());
    }
}
