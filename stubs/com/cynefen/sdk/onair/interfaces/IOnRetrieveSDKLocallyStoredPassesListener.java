package com.cynefen.sdk.onair.interfaces;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;
import com.cynefen.sdk.onair.model.CynefenOnairPass;

import java.util.LinkedHashMap;

public interface IOnRetrieveSDKLocallyStoredPassesListener {
    void onFailed(CynefenError error);

    /** Keyed by pass id; null when nothing is stored. */
    void onSuccess(LinkedHashMap<String, CynefenOnairPass> cynefenOnairPasses);
}
