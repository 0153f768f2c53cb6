/*
 * Holds the managing company's name, phone and address as its own Realm row, keyed by a random
 * UUID set when the object is built; BLBuildingOld links to it, and Building wraps it in a
 * ManagementCompany only when that link is present.
 */
package com.welravia.mainapp.buildings.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** The company that manages the building, linked from BLBuildingOld. */
public class BLManagementCompanyOld extends RealmObject {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String city;
    private String name;
    private String phoneNumber;
    private String state;
    private String streetAddress;
    private String zipCode;

    public String getLocalId() {
        return localId;
    }

    public String getCity() {
        return city;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getState() {
        return state;
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getZipCode() {
        return zipCode;
    }
}
