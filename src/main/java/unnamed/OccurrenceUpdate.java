package unnamed;

import java.util.Date;

/** The resident's RSVP to one occurrence: the occurrence's local id, the answer and the occurrence's date. */
public final class OccurrenceUpdate {
    private final String localId;
    private final RsvpStatus rsvp;
    private final Date updateDate;

    public OccurrenceUpdate(String localId, RsvpStatus rsvp, Date updateDate) {
        this.localId = localId;
        this.rsvp = rsvp;
        this.updateDate = updateDate;
    }

    public String getLocalId() { return localId; }
    public RsvpStatus getRsvp() { return rsvp; }
    public Date getUpdateDate() { return updateDate; }
}
