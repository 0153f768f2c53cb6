/*
 * Carries one building contact's name, title, phone, email, sort order and linked photo row on top
 * of SyncedEntity's fields; BuildingContact copies them, keeping only the photo's url, which is
 * null when no photo row is linked.
 */
package com.welravia.mainapp.buildings.model;

import unnamed.SyncedEntity;

/** A building contact (front desk, manager...) as the building-contacts service sends it. */
public class BLBuildingContactOld extends SyncedEntity {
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
