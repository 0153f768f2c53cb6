package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.enums.DoorType;

public class CynefenAccessPoint {
    private final String id;
    private final String name;
    private final DoorType doorType;
    private final boolean twoFactorEnabled;
    private final CynefenBluetoothReader bluetoothReader;
    private final String controlLockSerialNumber;
    private final String controlLockDeviceType;

    public CynefenAccessPoint(String id, String name, DoorType doorType, boolean twoFactorEnabled, CynefenBluetoothReader bluetoothReader, String controlLockSerialNumber, String controlLockDeviceType) {
        this.id = id;
        this.name = name;
        this.doorType = doorType;
        this.twoFactorEnabled = twoFactorEnabled;
        this.bluetoothReader = bluetoothReader;
        this.controlLockSerialNumber = controlLockSerialNumber;
        this.controlLockDeviceType = controlLockDeviceType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public DoorType getDoorType() {
        return doorType;
    }

    public boolean isTwoFactorEnabled() {
        return twoFactorEnabled;
    }

    public CynefenBluetoothReader getBluetoothReader() {
        return bluetoothReader;
    }

    public String getControlLockSerialNumber() {
        return controlLockSerialNumber;
    }

    public String getControlLockDeviceType() {
        return controlLockDeviceType;
    }
}
