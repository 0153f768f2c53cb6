package com.welravia.mainapp.buildings.model;

import io.realm.RealmObject;

/** An old-format building's counts, linked from its BLAuthorizedBuildingOld row. */
public class BLStatisticsOld extends RealmObject {

    private int openRequests;

    public int getOpenRequests() {
        return openRequests;
    }
}
