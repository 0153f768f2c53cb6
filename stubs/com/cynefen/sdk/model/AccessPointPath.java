package com.cynefen.sdk.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public class AccessPointPath {
    private final String accessPointId;
    private final String siteId;
    private final String passId;

    public AccessPointPath() {
        this("", "", "");
    }

    public AccessPointPath(String accessPointId, String siteId, String passId) {
        this.accessPointId = accessPointId;
        this.siteId = siteId;
        this.passId = passId;
    }

    public String getAccessPointId() {
        return accessPointId;
    }

    public String getSiteId() {
        return siteId;
    }

    public String getPassId() {
        return passId;
    }
}
