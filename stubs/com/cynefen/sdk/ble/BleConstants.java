package com.cynefen.sdk.ble;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public final class BleConstants {
    /** Seconds a reader waits for the lock service's answer when a pass sets no time frame. */
    public static final int DEFAULT_BLE_AUTH_TIME_FRAME = 10;

    private BleConstants() {
    }
}
