package com.welravia.mainapp.eventlog.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

/** An event's type or location: a named row linked from the event, deleted with it. */
public class BLEventLogType extends RealmObject {

    @SerializedName(value = "name", alternate = "Name")
    private String name;

    public String getName() {
        return name;
    }
}
