/*
 * Holds the current building's name, address, phone, coordinates, management company, photo and
 * module list on top of SyncedEntity's fields. Building's secondary constructor reads it together
 * with the current authorized property: the company becomes a ManagementCompany and each module a
 * ModuleModel, and those modules' ids decide which features Building reports as available.
 */
package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;

import unnamed.ModuleEntity;
import unnamed.SyncedEntity;

/** The current building as the old building-data service sends it, with its modules. */
public class BLBuildingOld extends SyncedEntity {
    private String name;
    private String streetAddress;
    private String city;
    private String state;
    private String zipCode;
    private String phoneNumber;
    /**
     * Boxed Doubles, so a building without coordinates keeps null rather than 0.0, and Building
     * passes them on as nullable.
     */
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
