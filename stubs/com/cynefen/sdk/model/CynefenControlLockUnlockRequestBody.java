package com.cynefen.sdk.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

/** The reader's challenge, sent to the lock service to be answered. */
public class CynefenControlLockUnlockRequestBody {
    public String readerUid;
    public String challenge;
}
