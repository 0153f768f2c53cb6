package com.welravia.mainapp.announcements.model;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import unnamed.RemoteEntity;

/**
 * A content-creator announcement row (AnnouncementRepository), shown until its endDate. Its own
 * table: the bulletin board's legacy announcements (unnamed.AnnouncementEntity) are replaced
 * wholesale on each sync and would otherwise take these with them.
 */
public class AnnouncementEntity extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String title;
    private String body;
    private String imageUrl;
    private String link;
    private Date startDate;
    private Date endDate;
    private boolean isCreated;
    private boolean isUpdated;

    public AnnouncementEntity() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public String getImageUrl() { return imageUrl; }
    public String getLink() { return link; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
