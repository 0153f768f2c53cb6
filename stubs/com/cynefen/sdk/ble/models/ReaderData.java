package com.cynefen.sdk.ble.models;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.enums.DoorType;
import com.cynefen.sdk.model.AccessPointPath;

public class ReaderData {
    private final String readerUid;
    private final AccessPointPath accessPointPath;
    private final DoorType doorType;
    private final String deviceType;

    public ReaderData(String readerUid, AccessPointPath accessPointPath, DoorType doorType, String deviceType) {
        this.readerUid = readerUid;
        this.accessPointPath = accessPointPath;
        this.doorType = doorType;
        this.deviceType = deviceType;
    }

    public String getReaderUid() {
        return readerUid;
    }

    public AccessPointPath getAccessPointPath() {
        return accessPointPath;
    }

    public DoorType getDoorType() {
        return doorType;
    }

    public String getDeviceType() {
        return deviceType;
    }
}
