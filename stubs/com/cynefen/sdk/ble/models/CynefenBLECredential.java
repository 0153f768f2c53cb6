/*
 * Stores five values as passed; getReaders returns the same list object, so outside changes show
 * through.
 */
package com.cynefen.sdk.ble.models;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

import java.util.ArrayList;

public class CynefenBLECredential {
    private final String userId;
    private final String bleCredential;
    private final ArrayList<ReaderData> readers;
    private final int timeFrame;
    private final int minimumRssi;

    public CynefenBLECredential(String userId, String bleCredential, ArrayList<ReaderData> readers, int timeFrame, int minimumRssi) {
        this.userId = userId;
        this.bleCredential = bleCredential;
        this.readers = readers;
        this.timeFrame = timeFrame;
        this.minimumRssi = minimumRssi;
    }

    public String getUserId() {
        return userId;
    }

    public String getBleCredential() {
        return bleCredential;
    }

    public ArrayList<ReaderData> getReaders() {
        return readers;
    }

    public int getTimeFrame() {
        return timeFrame;
    }

    public int getMinimumRssi() {
        return minimumRssi;
    }
}
