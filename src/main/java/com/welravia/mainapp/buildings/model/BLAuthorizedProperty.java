/*
 * Holds one authorized property as a Realm row, with a random UUID primary key, the login, user,
 * name and occupancy values and a current flag. BLUserAuthorizedProperties keeps these in a
 * RealmList and AuthorizedBuilding copies them one to one; setCurrent is its only setter.
 */
package com.welravia.mainapp.buildings.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** One property the signed-in user may open, as the authorized-properties service lists it. */
public class BLAuthorizedProperty extends RealmObject {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String loginId;
    private String userId;
    private String name;
    private String occupancy;
    private boolean isCurrent;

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
}
