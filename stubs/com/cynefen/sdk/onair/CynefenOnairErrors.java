package com.cynefen.sdk.onair;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import com.cynefen.sdk.model.CynefenError;

public final class CynefenOnairErrors {
    private CynefenOnairErrors() {
    }

    public static CynefenError getOnAirAuthenticationMissingData() {
        return new CynefenError("Onair authentication data is missing.", -2001);
    }

    public static CynefenError getOnAirRequestDenied() {
        return new CynefenError("The Onair service denied the request.", -2002);
    }
}
