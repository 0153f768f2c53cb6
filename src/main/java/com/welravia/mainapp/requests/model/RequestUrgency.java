package com.welravia.mainapp.requests.model;

/** How urgent a request is; getUrgency is the value the server and the Realm rows keep. */
public enum RequestUrgency {
    Low("Low"),
    Normal("Normal"),
    High("High");

    private final String urgency;

    RequestUrgency(String urgency) {
        this.urgency = urgency;
    }

    public String getUrgency() {
        return urgency;
    }

    /** The urgency of a stored value, or null for a value of none. */
    public static RequestUrgency fromUrgency(String urgency) {
        for (RequestUrgency value : values()) {
            if (value.urgency.equals(urgency)) {
                return value;
            }
        }
        return null;
    }
}
