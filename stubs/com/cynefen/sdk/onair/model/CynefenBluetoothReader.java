package com.cynefen.sdk.onair.model;

/* Stand-in for the door-access SDK of another maker (not to be had): written from its callers. */

public class CynefenBluetoothReader {
    private final String readerUid;

    public CynefenBluetoothReader(String readerUid) {
        this.readerUid = readerUid;
    }

    public String getReaderUid() {
        return readerUid;
    }
}
