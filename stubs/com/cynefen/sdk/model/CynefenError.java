package com.cynefen.sdk.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public class CynefenError {
    private final String message;
    private final int code;

    public CynefenError(String message, int code) {
        this.message = message;
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }
}
