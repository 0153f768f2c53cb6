package com.welravia.mainapp.buildings.model;

import java.util.List;

/** The authorized-properties service's answer: the user's id and the properties. */
public class BLUserAuthorizedPropertiesDto {

    private String id;
    private List<BLAuthorizedProperty> authorizedProperties;

    public String getId() {
        return id;
    }

    public List<BLAuthorizedProperty> getAuthorizedProperties() {
        return authorizedProperties;
    }
}
