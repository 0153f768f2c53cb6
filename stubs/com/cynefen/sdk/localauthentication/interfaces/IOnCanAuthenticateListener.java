package com.cynefen.sdk.localauthentication.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.localauthentication.enums.BiometricResult;
import com.cynefen.sdk.model.CynefenError;

public interface IOnCanAuthenticateListener {
    void onFailed(CynefenError error);

    void onSuccess(BiometricResult result);
}
