package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import java.util.List;

public class CynefenOnairPass {
    private final String passId;
    private final List<CynefenSite> sites;
    private final CynefenOnairPassCredentials cynefenOnairPassCredentials;
    private final String bleCredential;
    private final int bleAuthTimeFrame;

    public CynefenOnairPass(String passId, List<CynefenSite> sites, CynefenOnairPassCredentials credentials, String bleCredential, int bleAuthTimeFrame) {
        this.passId = passId;
        this.sites = sites;
        this.cynefenOnairPassCredentials = credentials;
        this.bleCredential = bleCredential;
        this.bleAuthTimeFrame = bleAuthTimeFrame;
    }

    public String getPassId() {
        return passId;
    }

    public List<CynefenSite> getSites() {
        return sites;
    }

    public CynefenOnairPassCredentials getCynefenOnairPassCredentials() {
        return cynefenOnairPassCredentials;
    }

    public String getBleCredential() {
        return bleCredential;
    }

    /** Seconds a reader waits for the lock service's answer; 0 when the pass sets none. */
    public int getBleAuthTimeFrame() {
        return bleAuthTimeFrame;
    }
}
