package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.model.AccessPointPath;

public class CynefenSelectedAccessPoint {
    private final AccessPointPath accessPointPath;
    private final DoorType doorType;
    private final CynefenOnairPassCredentials passCredentials;
    private final boolean twoFactorEnabled;
    private final int timeFrame;
    private final String readerUid;
    private final String bleCredentials;
    private final String deviceModelId;

    public CynefenSelectedAccessPoint(AccessPointPath accessPointPath, DoorType doorType, CynefenOnairPassCredentials passCredentials, boolean twoFactorEnabled, int timeFrame, String readerUid, String bleCredentials, String deviceModelId) {
        this.accessPointPath = accessPointPath;
        this.doorType = doorType;
        this.passCredentials = passCredentials;
        this.twoFactorEnabled = twoFactorEnabled;
        this.timeFrame = timeFrame;
        this.readerUid = readerUid;
        this.bleCredentials = bleCredentials;
        this.deviceModelId = deviceModelId;
    }

    public AccessPointPath getAccessPointPath() {
        return accessPointPath;
    }

    public DoorType getDoorType() {
        return doorType;
    }

    public CynefenOnairPassCredentials getPassCredentials() {
        return passCredentials;
    }

    public boolean isTwoFactorEnabled() {
        return twoFactorEnabled;
    }

    public int getTimeFrame() {
        return timeFrame;
    }

    public String getReaderUid() {
        return readerUid;
    }

    public String getBleCredentials() {
        return bleCredentials;
    }

    public String getDeviceModelId() {
        return deviceModelId;
    }

    /** The same floor the SDK uses when it builds credentials from all passes. */
    public int getMinimumAllowedRssi() {
        return -85;
    }
}
