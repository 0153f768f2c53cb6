package com.cynefen.sdk.localauthentication.enums;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public enum BiometricResult {
    AVAILABLE
}
