/*
 * An event as the beta service's list sends it; localId and remoteId are inherited from
 * SyncedEntity, and EventLog reads every field declared here.
 */
package com.welravia.mainapp.eventlog.model;

import java.util.Date;

import unnamed.SyncedEntity;

/** One event (a delivery waiting at the desk...) as the event-log service sends it. */
public class BLEventLogItem extends SyncedEntity {
    private Date openUtc;
    private String detail;
    private BLEventLogType eventType;
    private BLEventLogType eventLocation;
    /**
     * EventLog treats any non-null value as authorized, even when its user is null, and takes the
     * authorized name from that user.
     */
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
