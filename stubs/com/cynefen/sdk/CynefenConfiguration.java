package com.cynefen.sdk;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public final class CynefenConfiguration {
    private final boolean shouldVerifyDoor;

    /** shouldVerifyDoor: internet doors ask the app to confirm before the unlock is sent. */
    public CynefenConfiguration(boolean shouldVerifyDoor) {
        this.shouldVerifyDoor = shouldVerifyDoor;
    }

    public boolean isShouldVerifyDoor() {
        return shouldVerifyDoor;
    }
}
