package com.cynefen.sdk.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

/** The reader's report after it has checked the lock service's answer. */
public class CynefenControlLockUnlockStatusRequestBody {
    public String readerUid;
    public String status;
}
