package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import unnamed.ModuleEntity;
import unnamed.RemoteEntity;

/** The current building as the old building-data service sends it, with its modules. */
public class BLBuildingOld extends RealmObject implements RemoteEntity {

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
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String phoneNumber;
    private Double latitude;
    private Double longitude;
    private BLManagementCompanyOld managementCompany;
    private BLPhotoOld photo;
    private RealmList<ModuleEntity> mobileModules;

    public String getName() {
        return name;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public BLManagementCompanyOld getManagementCompany() {
        return managementCompany;
    }

    public BLPhotoOld getPhoto() {
        return photo;
    }

    public RealmList<ModuleEntity> getMobileModules() {
        return mobileModules;
    }
}
