package com.cynefen.sdk.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.enums.AccessPointCommunicationState;
import com.cynefen.sdk.interfaces.IOnShouldContinueListener;

public class CynefenResult {
    private final AccessPointCommunicationState state;
    private final AccessPointPath accessPointPath;
    private final CynefenError error;
    private final IOnShouldContinueListener shouldContinueListener;

    /** shouldContinueListener is set only with SHOULD_CONTINUE: the app answers whether to go on. */
    public CynefenResult(AccessPointCommunicationState state, AccessPointPath accessPointPath, CynefenError error, IOnShouldContinueListener shouldContinueListener) {
        this.state = state;
        this.accessPointPath = accessPointPath;
        this.error = error;
        this.shouldContinueListener = shouldContinueListener;
    }

    public AccessPointCommunicationState getState() {
        return state;
    }

    public AccessPointPath getAccessPointPath() {
        return accessPointPath;
    }

    public CynefenError getError() {
        return error;
    }

    public IOnShouldContinueListener getShouldContinueListener() {
        return shouldContinueListener;
    }
}
