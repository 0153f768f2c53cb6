package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;

import unnamed.SyncedEntity;

/** The old-format authorization: the buildings the user may open; remoteId is the user's id. */
public class BLUserAuthorizationOld extends SyncedEntity {
    private RealmList<BLAuthorizedBuildingOld> buildings;

    public RealmList<BLAuthorizedBuildingOld> getBuildings() {
        return buildings;
    }
}
