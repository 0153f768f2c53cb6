package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import unnamed.RemoteEntity;

/** The signed-in user's occupancy (unit) and the people living there. */
public class BLOccupancy extends RealmObject implements RemoteEntity {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private String unitName;
    private RealmList<BLOccupancyUser> occupancyUsers;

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

    @Override
    public String getRemoteEntityIdentifier() {
        return remoteId;
    }

    public String getUnitName() {
        return unitName;
    }

    public RealmList<BLOccupancyUser> getOccupancyUsers() {
        return occupancyUsers;
    }
}
