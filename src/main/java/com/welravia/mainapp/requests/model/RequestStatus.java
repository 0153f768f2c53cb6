package com.welravia.mainapp.requests.model;

/** A request's status; getStatus is the value the server and the Realm rows keep. */
public enum RequestStatus {
    Open("Open"),
    InProgress("InProgress"),
    Closed("Closed");

    private final String status;

    RequestStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    /** The status of a stored value, or null for a value of none. */
    public static RequestStatus fromStatus(String status) {
        for (RequestStatus value : values()) {
            if (value.status.equals(status)) {
                return value;
            }
        }
        return null;
    }
}
