package com.welravia.mainapp.buildings.model;

/** The old building-data service's answer: the building and the user's authorization. */
public class BLBuildingDataOld {

    private BLBuildingOld building;
    private BLUserAuthorizationOld userAuthorization;

    public BLBuildingOld getBuilding() {
        return building;
    }

    public BLUserAuthorizationOld getUserAuthorization() {
        return userAuthorization;
    }
}
