package com.welravia.mainapp.calendar.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import unnamed.CalendarCategoryData;
import unnamed.RemoteEntity;

/**
 * A calendar category row of the beta store, as the server sends it. (The bulletin board's category
 * row has the same simple name in unnamed; the calendar files name this one by import.)
 */
public class CategoryEntity extends RealmObject implements RemoteEntity, CalendarCategoryData {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String backgroundColor;
    private String borderColor;
    private String icon;
    private boolean isCreated;
    private boolean isUpdated;

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public String getName() { return name; }
    public String getBackgroundColor() { return backgroundColor; }
    public String getBorderColor() { return borderColor; }
    public String getIcon() { return icon; }
}
