package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

/** The lock service's answer to a reader's challenge. */
public class CynefenControlLockAuthenticationResponse {
    public String readerUid;
    public String answer;

    public CynefenControlLockAuthenticationResponse(String readerUid, String answer) {
        this.readerUid = readerUid;
        this.answer = answer;
    }
}
