package com.cynefen.sdk.onair.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenControlLockAuthenticationResponse;

public interface IOnControlLockUnlockListener {
    void onSuccess(CynefenControlLockAuthenticationResponse response);

    void onFailed(CynefenError error);
}
