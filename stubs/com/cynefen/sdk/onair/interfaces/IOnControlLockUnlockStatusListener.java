package com.cynefen.sdk.onair.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;

public interface IOnControlLockUnlockStatusListener {
    void onSuccess();

    void onFailed(CynefenError error);
}
