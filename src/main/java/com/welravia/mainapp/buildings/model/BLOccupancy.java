/*
 * Stores the signed-in user's occupancy as a Realm row: a UUID key, the server's id, the unit name
 * and id, the property id, the occupant list and the created/updated flags that RemoteEntity
 * exposes. The remote id doubles as the entity identifier used to match rows. The second
 * constructor is the JVM form behind Kotlin default arguments and picks each field from the
 * argument or its default according to the mask.
 */
package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import kotlin.jvm.internal.DefaultConstructorMarker;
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
    private String unitId;
    private String propertyId;

    public BLOccupancy() {
    }

    /**
     * Kotlin default-arguments form the callers use (12 parameters; a set bit leaves that
     * parameter at its default). Parameters 8 and 10-12 are not kept by the app.
     */
    public BLOccupancy(String localId, boolean isCreated, boolean isUpdated, String remoteId, String unitId, String unitName,
            String propertyId, Object unused8, RealmList<BLOccupancyUser> occupancyUsers, boolean unused10, boolean unused11,
            Object unused12, int mask, DefaultConstructorMarker marker) {
        // Bit 1 set means localId was defaulted, so a fresh UUID replaces whatever was passed;
        // mask 1 alone gives a new key and keeps every other argument.
        this.localId = (mask & 1) != 0 ? UUID.randomUUID().toString() : localId;
        // The flags default to false: with their bit set (2 or 4) the flag is false whatever was
        // passed, otherwise it takes the argument.
        this.isCreated = (mask & 2) == 0 && isCreated;
        this.isUpdated = (mask & 4) == 0 && isUpdated;
        // Bits 8, 16, 32, 64 and 256 default their fields to null; mask 40 (8 + 32) leaves
        // remoteId and unitName null and keeps unitId and propertyId.
        this.remoteId = (mask & 8) != 0 ? null : remoteId;
        this.unitId = (mask & 16) != 0 ? null : unitId;
        this.unitName = (mask & 32) != 0 ? null : unitName;
        this.propertyId = (mask & 64) != 0 ? null : propertyId;
        this.occupancyUsers = (mask & 256) != 0 ? null : occupancyUsers;
    }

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

    public String getUnitId() {
        return unitId;
    }

    public String getPropertyId() {
        return propertyId;
    }
}
