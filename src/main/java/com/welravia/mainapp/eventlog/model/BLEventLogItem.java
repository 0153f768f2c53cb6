package com.welravia.mainapp.eventlog.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;
import java.util.UUID;

import unnamed.RemoteEntity;

/** One event (a delivery waiting at the desk...) as the event-log service sends it. */
public class BLEventLogItem extends RealmObject implements RemoteEntity {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;

    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    @Override
    public String getRemoteEntityIdentifier() {
        return remoteId;
    }
    private Date openUtc;
    private String detail;
    private BLEventLogType eventType;
    private BLEventLogType eventLocation;
    private BLPickupAuthorization pickupAuthorization;

    public Date getOpenUtc() {
        return openUtc;
    }

    public String getDetail() {
        return detail;
    }

    public BLEventLogType getEventType() {
        return eventType;
    }

    public BLEventLogType getEventLocation() {
        return eventLocation;
    }

    public BLPickupAuthorization getPickupAuthorization() {
        return pickupAuthorization;
    }

    public void setPickupAuthorization(BLPickupAuthorization pickupAuthorization) {
        this.pickupAuthorization = pickupAuthorization;
    }
}
