package com.cynefen.sdk;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public class CynefenSDKInitializationException extends Exception {
    public CynefenSDKInitializationException(String message) {
        super(message);
    }
}
