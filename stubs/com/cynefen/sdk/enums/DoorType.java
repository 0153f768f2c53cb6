package com.cynefen.sdk.enums;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public enum DoorType {
    INTERNET, WAVELYNX, ALLEGION
}
