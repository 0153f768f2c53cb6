/*
 * Copies an AmenityEntity's local id, remote id, name and description into final fields when
 * constructed, and only exposes them through getters. Later changes to the entity's fields do not
 * reach this object.
 */
package com.welravia.mainapp.amenity.model;

import unnamed.AmenityEntity;

/** An amenity as the screens show it. */
public final class Amenity {
    private final String localId;
    private final String remoteId;
    private final String name;
    private final String description;

    /**
     * A null entity throws a NullPointerException here.
     */
    public Amenity(AmenityEntity amenity) {
        this.localId = amenity.getLocalId();
        this.remoteId = amenity.getRemoteId();
        this.name = amenity.getName();
        this.description = amenity.getDescription();
    }

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }
}
