/*
 * Realm row for one legacy bulletin board announcement, carrying the server's id, title, message,
 * style, sort position and date span. getRemoteId and getRemoteEntityIdentifier both answer
 * remoteId, and sortOrder and localId are the only fields with setters.
 */
package unnamed;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A bulletin board announcement row (the legacy list): style orders the list first, then
 * sortOrder, the place the server gave it.
 */
public class AnnouncementEntity extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String title;
    private String message;
    private int style;
    private int sortOrder;
    private Date startDate;
    private Date endDate;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * Realm needs a public no-argument constructor to build rows it reads.
     */
    public AnnouncementEntity() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public int getStyle() { return style; }
    public int getSortOrder() { return sortOrder; }
    public void setSortOrder(int sortOrder) { this.sortOrder = sortOrder; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
