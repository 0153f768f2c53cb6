package com.welravia.mainapp.buildings.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import unnamed.RemoteEntity;

/** A building contact (front desk, manager...) as the building-contacts service sends it. */
public class BLBuildingContactOld extends RealmObject implements RemoteEntity {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;

    @Override
    public String getLocalId() {
        return localId;
    }

    @Override
    public void setLocalId(String localId) {
        this.localId = localId;
    }

    @Override
    public String getRemoteId() {
        return remoteId;
    }

    @Override
    public boolean isUpdated() {
        return isUpdated;
    }

    public void setUpdated(boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    @Override
    public String getRemoteEntityIdentifier() {
        return remoteId;
    }
    private String name;
    private String title;
    private String phoneNumber;
    private String email;
    private Integer sortOrder;
    private BLPhotoOld photo;

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public BLPhotoOld getPhoto() {
        return photo;
    }
}
