package com.welravia.mainapp.buildings.model;

import io.realm.RealmObject;

/** A linked row of an old-format record (a photo, or a building's statistics), deleted with it. */
public class BLPhotoOld extends RealmObject {

    private String url;

    public String getUrl() {
        return url;
    }
}
