package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import unnamed.RemoteEntity;

/** The old-format authorization: the buildings the user may open; remoteId is the user's id. */
public class BLUserAuthorizationOld extends RealmObject implements RemoteEntity {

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
    private RealmList<BLAuthorizedBuildingOld> buildings;

    public RealmList<BLAuthorizedBuildingOld> getBuildings() {
        return buildings;
    }
}
