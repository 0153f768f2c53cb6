package com.cynefen.sdk.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public interface IOnShouldContinueListener {
    void onDecision(boolean shouldProceed);
}
