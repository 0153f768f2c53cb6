package com.welravia.mainapp.buildings.model;

import unnamed.AccessControlProvider;

/** The old building-data service's answer: the building, the user's authorization and the building's door-access provider (none when absent). */
public class BLBuildingDataOld {

    private BLBuildingOld building;
    private BLUserAuthorizationOld userAuthorization;
    private AccessControlProvider accessControlProvider;

    public BLBuildingOld getBuilding() {
        return building;
    }

    public BLUserAuthorizationOld getUserAuthorization() {
        return userAuthorization;
    }

    public AccessControlProvider getAccessControlProvider() {
        return accessControlProvider;
    }
}
