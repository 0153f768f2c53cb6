package unnamed;

import io.realm.RealmObject;

import java.util.Date;

/** Names the repeating event an occurrence row belongs to and the occurrence's date. */
public class EventRefDbo extends RealmObject {
    private String remoteEventId;
    private Date occurrenceDate;

    public String getRemoteEventId() { return remoteEventId; }
    public Date getOccurrenceDate() { return occurrenceDate; }
}
