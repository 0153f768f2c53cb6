package unnamed;

/** The server's answer to a created or updated RSVP: the stored RSVP with its server id. */
public final class RsvpResult implements RsvpUpdate {
    private String remoteId;
    private String eventRemoteId;
    private String status;

    public String getRemoteId() { return remoteId; }
    public String getEventRemoteId() { return eventRemoteId; }
    public String getStatus() { return status; }
}
