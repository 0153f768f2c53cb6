/*
 * Fetches the user's authorized properties and occupancy from two API services and reconciles them
 * with the copies stored in Realm. In login, the authorized properties are fetched, converted from
 * the DTO, and the current building is flagged. They are then merged inside a Realm transaction
 * and wrapped as a UserAuthorization. Both merge methods follow the same order: delete older
 * stored rows, replace unedited local copies with the remote item, delete unmatched local copies,
 * drop edited copies absent from the response, and return the first stored row. They write through
 * the Realm passed in, so callers must already hold a write transaction.
 */
package com.welravia.mainapp.buildings.model

import io.realm.Realm
import io.reactivex.Single
import unnamed.LocalOccupancy
import unnamed.RealmRepository

/**
 * baseRepositoryDelegate only supplies the identifier maps the merges compare against.
 */
class PropertyRepository(
        private val authorizedPropertyApiService: AuthorizedPropertyApiService,
        private val propertyApiService: PropertyApiService,
        private val baseRepositoryDelegate: RealmRepository,

        ) {
    fun login(
    ): Single<UserAuthorization> {
        return syncUserAuthorizedProperty()
                .map<BLUserAuthorizedProperties> { BLUserAuthorizedProperties(it) }
                .doOnSuccess { properties ->
                    val realm =  Realm.getDefaultInstance()
                    // The merge deletes and copies rows, which Realm only permits inside a write
                    // transaction.
                    try {
                    realm.executeTransaction { backgroundRealm ->
                        val authorizedProperty =
                                properties.authorizedProperties?.firstOrNull {
                                    // The remote property whose loginId matches the building
                                    // currently chosen in BuildingRepository is the one marked
                                    // current.
                                    it.loginId == BuildingRepository.currentAuthorizedBuilding?.loginId
                                }
                        authorizedProperty?.isCurrent = true
                        mergeUserAuthorization(properties, backgroundRealm)
                    }
                    } finally {
                    // The default instance is opened per call, so it is closed once the
                    // transaction ends.
                    realm.close()
                    }
                }
                .map { UserAuthorization(it) }
    }

    fun mergeOccupancy(
            occupancy: BLOccupancy?,
            backgroundRealm: Realm,
    ): BLOccupancy? {

        // Every LocalOccupancy row is cleared first, whatever the response holds.
        backgroundRealm.where(LocalOccupancy::class.java).findAll().deleteAllFromRealm()

        // A null occupancy becomes an empty list, so the loop is skipped and every non-created
        // local row is deleted below.
        val remoteItems = occupancy?.let { listOf(it) } ?: emptyList()
        // Only rows with isCreated false are considered, so locally created rows are never matched
        // or removed here.
        val localItemsMap = baseRepositoryDelegate.getRemoteMap(
                backgroundRealm.where(BLOccupancy::class.java)
                        .equalTo("isCreated", false)
                        .findAll()
        )
        // Remote items replace their local copies unless those hold pending local changes
        remoteItems.distinctBy { it.remoteEntityIdentifier }.forEach { remoteItem ->
            val localItem = localItemsMap.remove(remoteItem.remoteEntityIdentifier)
            // A local copy with isUpdated set is kept, and the remote version is discarded.
            if (localItem == null || !localItem.isUpdated) {
                if (localItem != null) {
                    // The remote item takes the local row's localId, so copyToRealmOrUpdate writes
                    // over that row instead of adding a second one.
                    remoteItem.localId = localItem.localId
                }
                // The old copy's occupancyUsers are deleted first, so they do not remain next to
                // the ones written with the remote item.
                localItem?.occupancyUsers?.deleteAllFromRealm()
                backgroundRealm.copyToRealmOrUpdate(remoteItem)
            }
        }
        // Local items no longer present remotely are removed
        localItemsMap.values.forEach { localItem ->
            localItem.occupancyUsers?.deleteAllFromRealm()
            localItem.deleteFromRealm()
        }


        // This pass deletes any edited row whose remoteId is missing from the response. For
        // example, a null occupancy yields an empty map, so every edited row goes.
        val filterOutUpdatedItems = backgroundRealm.where(BLOccupancy::class.java)
                .equalTo("isCreated", false)
                .equalTo("isUpdated", true)
                .findAll()
        if (filterOutUpdatedItems.isNotEmpty()) {
            val remoteItemsMap =
                    baseRepositoryDelegate.getRemoteMap(occupancy?.let { listOf(it) } ?: listOf())
            filterOutUpdatedItems.forEach { localItem ->
                remoteItemsMap[localItem.remoteId] ?: run {
                    localItem.occupancyUsers?.deleteAllFromRealm()
                    localItem.deleteFromRealm()
                }
            }
        }
        // Returns the first stored occupancy, or null when none is left.
        return backgroundRealm.where(
                BLOccupancy::class.java,
        ).findAll().firstOrNull()
    }

    fun mergeUserAuthorization(
            properties: BLUserAuthorizedProperties?,
            backgroundRealm: Realm,
    ): BLUserAuthorizedProperties? {
        // Legacy authorization rows are wiped. Each building's statistics and photo are deleted
        // before the building, and the buildings before their parent, while the references can
        // still be followed.
        backgroundRealm.where(BLUserAuthorizationOld::class.java).findAll().run {
            forEach {
                it.buildings?.forEach {
                    it.statistics?.deleteFromRealm()
                    it.photo?.deleteFromRealm()
                }
                it.buildings?.deleteAllFromRealm()
            }
            deleteAllFromRealm()
        }

        val remoteItems = properties?.let { listOf(it) } ?: listOf()
        val localItemsMap = baseRepositoryDelegate.getRemoteMap(
                backgroundRealm.where(BLUserAuthorizedProperties::class.java)
                        .equalTo("isCreated", false)
                        .findAll()
        )
        // Remote items replace their local copies unless those hold pending local changes;
        // the property marked as current is carried over by its login id
        remoteItems.distinctBy { it.remoteEntityIdentifier }.forEach { remoteItem ->
            val localItem = localItemsMap.remove(remoteItem.remoteEntityIdentifier)
            if (localItem == null || !localItem.isUpdated) {
                if (localItem != null) {
                    remoteItem.localId = localItem.localId
                }
                // The current login id is read before the stored properties are deleted, because
                // it cannot be read afterwards.
                val previousAuthorizedBuildingLoginId =
                        localItem?.authorizedProperties?.firstOrNull { it.isCurrent }?.loginId
                localItem?.authorizedProperties?.deleteAllFromRealm()
                // For example, if the stored copy had "A" current and the response lists A and B,
                // A is flagged again. This adds to any flag already set in login.
                val authorizedProperty =
                        remoteItem.authorizedProperties?.firstOrNull {
                            it.loginId == previousAuthorizedBuildingLoginId
                        }
                authorizedProperty?.isCurrent = true
                backgroundRealm.copyToRealmOrUpdate(remoteItem)
            }
        }
        // Local items no longer present remotely are removed
        localItemsMap.values.forEach { localItem ->
            val previousAuthorizedBuildingLoginId =
                    localItem.authorizedProperties?.firstOrNull { it.isCurrent }?.loginId
            // Child properties are removed with their parent.
            localItem.authorizedProperties?.deleteAllFromRealm()
            localItem.deleteFromRealm()
        }

        // This pass mirrors the occupancy merge: edited rows absent from the response are deleted.
        val filterOutUpdatedItems = backgroundRealm.where(BLUserAuthorizedProperties::class.java)
                .equalTo("isCreated", false)
                .equalTo("isUpdated", true)
                .findAll()
        if (filterOutUpdatedItems.isNotEmpty()) {
            val remoteItemsMap =
                    baseRepositoryDelegate.getRemoteMap(properties?.let { listOf(it) } ?: listOf())
            filterOutUpdatedItems.forEach { localItem ->
                remoteItemsMap[localItem.remoteId] ?: run {
                    val previousAuthorizedBuildingLoginId =
                            localItem.authorizedProperties?.firstOrNull { it.isCurrent }?.loginId
                    localItem.authorizedProperties?.deleteAllFromRealm()

                    localItem.deleteFromRealm()
                }
            }
        }

        // Returns the first stored authorization, or null.
        return backgroundRealm.where(
                BLUserAuthorizedProperties::class.java
        ).findAll().firstOrNull()
    }

    /**
     * The lambda picks the occupancy out of the occupant response.
     */
    fun syncOccupancy(): Single<BLOccupancy> {
            return propertyApiService.getOccupant()
                    .map { it.occupancy }

    }


    /**
     * Returns the service call unchanged; login converts and stores its result.
     */
    fun syncUserAuthorizedProperty(): Single<BLUserAuthorizedPropertiesDto> {
        return authorizedPropertyApiService.getAuthorizedProperties()
    }

}
