package com.cynefen.sdk.localauthentication.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;

public interface IOnAuthenticationListener {
    void onFailed(CynefenError error);

    void onSuccess();
}
