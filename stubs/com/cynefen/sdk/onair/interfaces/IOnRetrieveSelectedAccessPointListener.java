package com.cynefen.sdk.onair.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenSelectedAccessPoint;

public interface IOnRetrieveSelectedAccessPointListener {
    void onFailed(CynefenError error);

    void onSuccess(CynefenSelectedAccessPoint selectedAccessPoint);
}
