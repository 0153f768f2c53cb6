package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public class CynefenOnairPassCredentials {
    private final String userId;
    private final CynefenTokens tokens;

    public CynefenOnairPassCredentials(String userId, CynefenTokens tokens) {
        this.userId = userId;
        this.tokens = tokens;
    }

    public String getUserId() {
        return userId;
    }

    public CynefenTokens getTokens() {
        return tokens;
    }
}
