/*
 * Each getter builds a new CynefenError with a fixed message and a fixed negative code, so two
 * calls never share one instance.
 */
package com.cynefen.sdk;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;

public final class CynefenErrors {
    private CynefenErrors() {
    }

    public static CynefenError getSdkNotInitialized() {
        return new CynefenError("CynefenSDK was not initialized.", -1001);
    }

    public static CynefenError getSdkNoPassesFoundInLocalStorage() {
        return new CynefenError("No passes found in local storage.", -1002);
    }

    public static CynefenError getSdkAccessPointNotFoundInLocalStorage() {
        return new CynefenError("Access point not found in local storage.", -1003);
    }

    public static CynefenError getSdkAccessPointMissingDoorType() {
        return new CynefenError("Access point has no supported door type.", -1004);
    }

    public static CynefenError getSdkNotAllowedToContinue() {
        return new CynefenError("The app did not allow the unlock to continue.", -1005);
    }

    public static CynefenError getSdkRequiresNetworkConnection() {
        return new CynefenError("A network connection is required.", -1006);
    }

    public static CynefenError getSdkNoReaderInRange() {
        return new CynefenError("No reader of the given credentials is in range.", -1007);
    }

    public static CynefenError getSdkOperationCancelled() {
        return new CynefenError("The operation was cancelled.", -1008);
    }
}
