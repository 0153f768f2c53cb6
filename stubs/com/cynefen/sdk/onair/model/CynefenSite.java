package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import java.util.List;

public class CynefenSite {
    private final long id;
    private final List<CynefenAccessPoint> accessPoints;

    public CynefenSite(long id, List<CynefenAccessPoint> accessPoints) {
        this.id = id;
        this.accessPoints = accessPoints;
    }

    public long getId() {
        return id;
    }

    public List<CynefenAccessPoint> getAccessPoints() {
        return accessPoints;
    }
}
