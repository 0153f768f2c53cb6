/*
 * Holds one building of the old-format authorization as a Realm row: a UUID key, the login and
 * user ids, name, occupancy, a current-building flag, and links to its statistics and photo rows.
 * AuthorizedBuilding copies these fields one to one into its view model; isCurrent is the only
 * field with a setter.
 */
package com.welravia.mainapp.buildings.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** A building of the old-format authorization, with its statistics and photo rows. */
public class BLAuthorizedBuildingOld extends RealmObject {

    /**
     * Each newly constructed object gets a fresh random UUID as its Realm primary key.
     */
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String loginId;
    private String userId;
    private String name;
    private String occupancy;
    private boolean isCurrent;
    private BLStatisticsOld statistics;
    private BLPhotoOld photo;

    public String getLocalId() {
        return localId;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getOccupancy() {
        return occupancy;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public BLStatisticsOld getStatistics() {
        return statistics;
    }

    public BLPhotoOld getPhoto() {
        return photo;
    }
}
