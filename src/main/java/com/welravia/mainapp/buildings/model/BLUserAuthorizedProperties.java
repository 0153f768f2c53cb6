package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

import unnamed.RemoteEntity;

/** The signed-in user's authorized properties as stored; remoteId is the user's id. */
public class BLUserAuthorizedProperties extends RealmObject implements RemoteEntity {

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
    private RealmList<BLAuthorizedProperty> authorizedProperties;

    public BLUserAuthorizedProperties() {
    }

    public BLUserAuthorizedProperties(BLUserAuthorizedPropertiesDto dto) {
        remoteId = dto.getId();
        authorizedProperties = dto.getAuthorizedProperties() == null ? null : new RealmList<>(dto.getAuthorizedProperties().toArray(new BLAuthorizedProperty[0]));
    }

    public RealmList<BLAuthorizedProperty> getAuthorizedProperties() {
        return authorizedProperties;
    }
}
