/*
 * Builds the stored authorized-properties record from the service's DTO, taking its id as the
 * remote id; UserAuthorization reads the list.
 */
package com.welravia.mainapp.buildings.model;

import io.realm.RealmList;

import unnamed.SyncedEntity;

/** The signed-in user's authorized properties as stored; remoteId is the user's id. */
public class BLUserAuthorizedProperties extends SyncedEntity {
    private RealmList<BLAuthorizedProperty> authorizedProperties;

    public BLUserAuthorizedProperties() {
    }

    public BLUserAuthorizedProperties(BLUserAuthorizedPropertiesDto dto) {
        setRemoteId(dto.getId());
        // A null list stays null rather than becoming empty; otherwise the items are copied into a
        // new RealmList through an array.
        authorizedProperties = dto.getAuthorizedProperties() == null ? null : new RealmList<>(dto.getAuthorizedProperties().toArray(new BLAuthorizedProperty[0]));
    }

    public RealmList<BLAuthorizedProperty> getAuthorizedProperties() {
        return authorizedProperties;
    }
}
