/*
 * Keeps the logged-in user's authorization, their selected building and the building record in
 * memory, backed by Realm, and merges server data into Realm. Three BehaviorSubjects are seeded
 * with "invalid_id" placeholders, filled once from Realm in init, and then refilled on the main
 * thread by live Realm queries started in initializeObservers. Getters pass the held value through
 * isValid() and return null when it fails, while the observer methods stream every value. The
 * merge functions work inside a Realm the caller supplies. Each keys stored records by remote id,
 * rewrites those not edited locally and deletes the rest. Unsynced-item totals add up counts from
 * seven other stores.
 */
package com.welravia.mainapp.buildings.model

import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import android.annotation.SuppressLint
import com.welravia.mainapp.calendar.model.CalendarRepository
import com.welravia.mainapp.instructions.model.FrontDeskInstructionRepository2
import com.welravia.mainapp.servicesandoffers.model.ServicesAndOffersStore
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function7
import io.reactivex.subjects.BehaviorSubject
import io.realm.Case
import io.realm.Realm
import io.realm.RealmResults
import io.realm.Sort
import unnamed.ApiClient
import io.reactivex.schedulers.Schedulers
import unnamed.BaseRepository
import com.welravia.mainapp.unitlookup.model.UnitLookupRepository
import org.koin.core.component.get
import unnamed.RepairRequestRepository
import unnamed.ModuleModel
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * BuildingRepository.kt
 * <p>
 * This class is responsible for the management of the building that the user has logged into and caching the
 * available building attributes
 */
object BuildingRepository : BaseRepository() {

    /**
     * Holds the building built from BLBuildingOld plus the current property, and replays the
     * latest one to each new subscriber of getBuildingObserver.
     */
    private val buildingSubject = BehaviorSubject.createDefault<Building>(Building("invalid_id"))
    /**
     * Holds the merged user authorization. Each value pushed here by the live observer also
     * decides currentAuthorizedBuildingSubject.
     */
    private val userAuthorizationSubject = BehaviorSubject.createDefault<UserAuthorization>(UserAuthorization("invalid_id"))
    /**
     * Holds the selected building. Both updateCurrentAuthorizedBuilding and the authorization
     * observer write it, so the last writer wins.
     */
    private val currentAuthorizedBuildingSubject = BehaviorSubject.createDefault<AuthorizedBuilding>(AuthorizedBuilding("invalid_id"))

    /**
     * Seeds the subjects synchronously, so getters have real values before the async queries in
     * initializeObservers first load. A missing record falls back to a placeholder rather than
     * null, because BehaviorSubject values cannot be null.
     */
    init {
        // The Realm is closed by use once the three reads finish. The getters below copy or
        // convert what they read so it stays usable after that.
        Realm.getDefaultInstance()?.use { e ->
            getUserAuthorization(e).let {
                userAuthorizationSubject.onNext(it ?: UserAuthorization("invalid_id"))
            }

            getBuildingFromRealm(e).let {
                buildingSubject.onNext(it ?: Building("invalid_id"))
            }

            getCurrentAuthorizedBuilding(e).let {
                currentAuthorizedBuildingSubject.onNext(it ?: AuthorizedBuilding("invalid_id"))
            }
        }
        // Started only after the seeding, so a live emission lands after the synchronous value and
        // replaces it instead of being overwritten by it.
        initializeObservers()
    }

    /**
     * Returns the first stored record as an unmanaged copy via copyFromRealm, or null when the
     * table is empty.
     */
    fun getBlUserAuthorization(realm: Realm): BLUserAuthorizedProperties? =
            realm.where(BLUserAuthorizedProperties::class.java).findFirst()?.let {
                realm.copyFromRealm(it)
            }

    /**
     * Reads the older authorization table the same way as getBlUserAuthorization.
     */
    fun getBlUserAuthorizationOld(realm: Realm): BLUserAuthorizationOld? =
            realm.where(BLUserAuthorizationOld::class.java).findFirst()?.let {
                realm.copyFromRealm(it)
            }

    /**
     * Prefers the newer-format record. It falls back to the old format only when no newer record
     * exists, and returns null when both tables are empty.
     */
    private fun getUserAuthorization(e: Realm): UserAuthorization? {
        return getBlUserAuthorization(e)?.let {
            UserAuthorization(it)
        } ?: getBlUserAuthorizationOld(e)?.let {
            UserAuthorization(it)
        }
    }

    /**
     * A building needs a BLBuildingOld row. The current property may be absent and is then passed
     * on as null.
     */
    private fun getBuildingFromRealm(e: Realm): Building? {
        val blBuilding = e.where(BLBuildingOld::class.java).findFirst()
        if (blBuilding != null) {
            val currentProperty = e.where(BLAuthorizedProperty::class.java).equalTo("isCurrent", true).findFirst()
            return Building(currentProperty, blBuilding)
        }
        return null
    }

    /**
     * Checks the newer property table first and uses the old building table only when no property
     * is flagged isCurrent.
     */
    private fun getCurrentAuthorizedBuilding(e: Realm): AuthorizedBuilding? {
        val property = e.where(BLAuthorizedProperty::class.java).equalTo("isCurrent", true).findFirst()
        if (property != null) {
            return AuthorizedBuilding(property)
        } else {
            val building = e.where(BLAuthorizedBuildingOld::class.java).equalTo("isCurrent", true).findFirst()
            if (building != null) {
                return AuthorizedBuilding(building)
            }
        }
        return null
    }

    /**
     * Returns null instead of a held value that fails isValid(), so callers only ever see null or
     * a value that passes that check.
     */
    fun getBuilding(): Building? {
        return buildingSubject.value?.let {
            if (it.isValid()) {
                it
            } else null
        }
    }

    /**
     * LATEST keeps only the newest building for a slow subscriber. Being a BehaviorSubject, it
     * emits the current value on subscribe.
     */
    fun getBuildingObserver(): Flowable<Building> {
        return buildingSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    /**
     * Applies the same isValid() filter as getBuilding to the selected building.
     */
    fun getCurrentAuthorizedBuilding(): AuthorizedBuilding? {
        return currentAuthorizedBuildingSubject.value?.let {
            if (it.isValid()) it else null
        }
    }

    /**
     * Applies the same isValid() filter to the merged authorization.
     */
    fun getUserAuthorization(): UserAuthorization? {
        return userAuthorizationSubject.value?.let {
            if (it.isValid()) it else null
        }
    }

    // Property forms of the getters, as HomeActivity, HomePresenter and PropertyRepository read them.
    val building: Building? @JvmName("building") get() = getBuilding()
    /**
     * The JvmName annotations give these getters the names building(), buildingObserver() and so
     * on. Plain get-prefixed names would clash on the JVM with the explicit functions of the same
     * signature.
     */
    val buildingObserver: Flowable<Building> @JvmName("buildingObserver") get() = getBuildingObserver()
    val userAuthorization: UserAuthorization? @JvmName("userAuthorization") get() = getUserAuthorization()
    /**
     * Each read calls getUnsyncedItems again and builds a fresh Single rather than reusing one.
     */
    val unsyncedItems: Single<Int> @JvmName("unsyncedItems") get() = getUnsyncedItems()
    val currentAuthorizedBuilding: AuthorizedBuilding? @JvmName("currentAuthorizedBuilding") get() = getCurrentAuthorizedBuilding()

    /**
     * Streams every authorization value, including placeholders, unlike getUserAuthorization.
     */
    fun getUserAuthorizationObserver(): Flowable<UserAuthorization> {
        return userAuthorizationSubject.toFlowable(BackpressureStrategy.LATEST)
    }

    // Resolved at each use (this object outlives a Koin container, as each test starts its own).
    private val repairRequestRepository: RepairRequestRepository get() = get<RepairRequestRepository>()

    /**
     * Emits only after both async queries have loaded at least once, then again on every change to
     * either table. With a building row present, it combines the first row with the current
     * property, which may be null. With no building row it emits a placeholder instead of nothing,
     * so subscribers see the building go away.
     */
    internal fun getBuilding(e: Realm): Flowable<Building> {
        return Flowable.combineLatest(
                e.where(BLAuthorizedProperty::class.java).equalTo("isCurrent", true).findAllAsync().asFlowable().filter { it.isLoaded },
                e.where(BLBuildingOld::class.java).findAllAsync().asFlowable().filter { it.isLoaded },
                BiFunction { propertyResults: RealmResults<BLAuthorizedProperty>, buildingResults: RealmResults<BLBuildingOld> ->
                    val currentProperty = propertyResults.firstOrNull()
                    // Only the first building row is used, and any others are ignored.
                    val building = buildingResults.firstOrNull()
                    if (building != null) {
                        return@BiFunction Building(currentProperty, building)
                    } else {
                        return@BiFunction Building("invalid_id")
                    }
                }
        )
    }

    /**
     * Hands the Realm query to getLiveEntities from BaseRepository.
     */
    private fun observeBuilding(): Flowable<Building> {
        return getLiveEntities { getBuilding(it) }
    }

    /**
     * Each table is turned into a UserAuthorization, or a placeholder when empty, before
     * combining. The newer-format value wins whenever it passes isValid(), and otherwise the
     * old-format value is emitted, which may itself be a placeholder.
     */
    internal fun observeUserAuthorization(e: Realm): Flowable<UserAuthorization> {
        return Flowable.combineLatest(
                e.where(BLUserAuthorizedProperties::class.java).findAllAsync().asFlowable().filter { it.isLoaded }.map {
                    it.firstOrNull()?.let { properties ->
                        UserAuthorization(properties)
                    } ?: UserAuthorization("invalid_id")
                },
                e.where(BLUserAuthorizationOld::class.java).findAllAsync().asFlowable().filter { it.isLoaded }.map {
                    it.firstOrNull()?.let { authorizationOld ->
                        UserAuthorization(authorizationOld)
                    } ?: UserAuthorization("invalid_id")
                },
                BiFunction { userAuthorization: UserAuthorization, userAuthorizationOld: UserAuthorization ->
                    if (userAuthorization.isValid()) {
                        return@BiFunction userAuthorization
                    } else {
                        return@BiFunction userAuthorizationOld
                    }
                }
        )
    }

    /**
     * Wraps the Realm-taking overload through getLiveEntities, in the same way as observeBuilding.
     */
    private fun observeUserAuthorization(): Flowable<UserAuthorization> {
        return getLiveEntities { observeUserAuthorization(it) }
    }

    /**
     * The returned Disposables are discarded, so these subscriptions stay active for as long as
     * the sources emit.
     */
    @SuppressLint("CheckResult")
    private fun initializeObservers() {
        // observeOn moves delivery to the main thread, so the subjects change there whatever
        // thread the query emits on.
        observeBuilding().observeOn(AndroidSchedulers.mainThread()).subscribe { building ->
            buildingSubject.onNext(building)
        }

        observeUserAuthorization().observeOn(AndroidSchedulers.mainThread()).subscribe { userAuthorization ->
            userAuthorizationSubject.onNext(userAuthorization)
            // The selected building is rederived from the authorization's own building list on
            // every emission. A list without an isCurrent entry resets the selection to a
            // placeholder.
            val user = userAuthorization.buildings?.firstOrNull { it.isCurrent == true }
            if (user != null) {
                currentAuthorizedBuildingSubject.onNext(user)
            } else {
                currentAuthorizedBuildingSubject.onNext(AuthorizedBuilding("invalid_id"))
            }
        }
    }

    /**
     * Merges one server authorization into Realm. Stored non-created records are indexed by remote
     * id. The incoming record replaces its match unless that match is flagged isUpdated. Unmatched
     * stored records are deleted, and updated ones the server no longer returns are removed.
     * Example: stored A and B, incoming A' with A not updated, so A' gets A's localId and is
     * written, and B and its properties are deleted.
     */
    fun mergeUserAuthorization(newUserAuthorized: BLUserAuthorizedProperties?, realm: Realm): BLUserAuthorizedProperties? {
        // get the current attached authorization
        val oldAuthorization = realm.where(BLUserAuthorizedProperties::class.java).equalTo("isCreated", false).findAll()
        // Matched entries are removed from this map as they are processed, so whatever remains
        // afterwards is the set to delete.
        val oldUserAuthorizationMap = oldAuthorization.getRemoteMap()

        // A null argument gives an empty list. Nothing is written then, and every stored
        // non-created record ends up deleted below.
        val updateFilteredList = listOfNotNull(newUserAuthorized)
                .distinctBy { it.getRemoteEntityIdentifier() }

        for (item in updateFilteredList) {
            // Removing rather than reading marks the stored record as handled, whether or not it
            // is rewritten.
            val oldUserAuthorization = oldUserAuthorizationMap.remove(item.getRemoteEntityIdentifier()) as BLUserAuthorizedProperties?
            // if the old does not exist or it does exist and has not been updated, update it on the item
            if (oldUserAuthorization == null || !oldUserAuthorization.isUpdated) {

                oldUserAuthorization?.let {
                    // Carries the stored record's localId onto the incoming item before it is
                    // written.
                    item.setLocalId(it.localId)
                }

                val authorizedList = item.authorizedProperties
                // Null when no stored record matched, which leaves no previous selection to carry
                // over.
                val buildingNameList = oldUserAuthorization?.authorizedProperties

                // keep the previously current property selected, matched by login id
                val currentBuildingName = buildingNameList?.firstOrNull { it.isCurrent }?.loginId
                // Realm does not cascade deletes, so the old child properties are removed here
                // rather than left behind when the item is written.
                buildingNameList?.deleteAllFromRealm()

                // Carries the selection over by login id. Example: old list with "B2" current and
                // new list B1, B2, B3 gives B2 flagged isCurrent.
                val newCurrentProperty = authorizedList?.firstOrNull {
                    it.loginId == currentBuildingName
                }
                newCurrentProperty?.isCurrent = true
                // Writes the item with its nested properties, replacing the stored record.
                realm.copyToRealmOrUpdate(item)
            }
        }

        // The remaining items are no longer in the list of active and may be removed
        for (item in oldUserAuthorizationMap.values) {
            // Child properties are deleted before their parent, for the same no-cascade reason as
            // above.
            val authorizedList = item.authorizedProperties
            val currentBuildingName = authorizedList?.firstOrNull { it.isCurrent }?.loginId
            authorizedList?.deleteAllFromRealm()
            item.deleteFromRealm()
        }

        // remove locally updated items that are no longer returned by the server
        val userAuthorizatedCreated = realm.where(BLUserAuthorizedProperties::class.java).equalTo("isCreated", false).equalTo("isUpdated", true).findAll()
        // The incoming record is keyed by remote id, so a record edited locally survives only if
        // the server still returns its id.
        if (userAuthorizatedCreated.isNotEmpty()) {

            val userAuthorizationCreatedMap = listOfNotNull(newUserAuthorized).getRemoteMap()

            for (item in userAuthorizatedCreated) {
                val lookupBuilding = userAuthorizationCreatedMap[item.getRemoteId()]
                if (lookupBuilding == null) {
                    val authorizedList = item.authorizedProperties
                    val currentBuildingName = authorizedList?.firstOrNull { it.isCurrent }?.loginId
                    authorizedList?.deleteAllFromRealm()
                    item.deleteFromRealm()
                }
            }
        }
        // pick up the first item from the list of attached
        return realm.where(BLUserAuthorizedProperties::class.java).findAll().firstOrNull()
    }

    /**
     * Same merge as mergeUserAuthorization for the old format. It first wipes every newer-format
     * record and its properties, so the two formats are not both kept.
     */
    fun mergeUserAuthorizationOld(newUserAuthorized: BLUserAuthorizationOld?, realm: Realm): BLUserAuthorizationOld? {
        // clear out the newer authorization records before merging the old format
        realm.where(BLUserAuthorizedProperties::class.java).findAll().let { userAuthorizations ->
            userAuthorizations.forEach {
                // Child lists are deleted before the parent rows, since deleting a parent leaves
                // its children in place.
                it.authorizedProperties?.deleteAllFromRealm()
            }
            userAuthorizations.deleteAllFromRealm()
        }

        // get the current attached authorization
        val oldAuthorization = realm.where(BLUserAuthorizationOld::class.java).equalTo("isCreated", false).findAll()
        // Indexes the stored non-created old-format records by remote id, as in
        // mergeUserAuthorization.
        val oldUserAuthorizationMap = oldAuthorization.getRemoteMap()

        val updateFilteredList = listOfNotNull(newUserAuthorized)
                .distinctBy { it.getRemoteEntityIdentifier() }

        for (item in updateFilteredList) {
            // Removes the matched record from the map so that only unmatched records remain for
            // deletion.
            val oldUserAuthorization = oldUserAuthorizationMap.remove(item.getRemoteEntityIdentifier()) as BLUserAuthorizationOld?
            // if the old does not exist or it does exist and has not been updated, update it on the item
            if (oldUserAuthorization == null || !oldUserAuthorization.isUpdated) {

                oldUserAuthorization?.let {
                    // Carries the stored localId onto the incoming record, as in
                    // mergeUserAuthorization.
                    item.setLocalId(it.localId)
                }

                val authorizedList = item.buildings
                val buildingNameList = oldUserAuthorization?.buildings

                // keep the previously current building selected, matched by login id
                val currentBuildingName = buildingNameList?.firstOrNull { it.isCurrent == true }?.loginId
                // Each building's statistics and photo are deleted before the buildings
                // themselves, since removing the list rows would not remove them.
                buildingNameList?.forEach {
                    it.statistics?.deleteFromRealm()
                    it.photo?.deleteFromRealm()
                }
                buildingNameList?.deleteAllFromRealm()

                val newCurrentBuilding = authorizedList?.firstOrNull {
                    it.loginId == currentBuildingName
                }
                // Restores the previously current building in the new list by matching login id.
                newCurrentBuilding?.isCurrent = true
                // Writes the merged record and its nested buildings, replacing the stored one.
                realm.copyToRealmOrUpdate(item)
            }
        }

        // The remaining items are no longer in the list of active and may be removed
        for (item in oldUserAuthorizationMap.values) {
            // Leftover records lose their buildings, those buildings' statistics and photos, and
            // then the record itself.
            val authorizedList = item.buildings
            val currentBuildingName = authorizedList?.firstOrNull { it.isCurrent == true }?.loginId
            authorizedList?.forEach {
                it.statistics?.deleteFromRealm()
                it.photo?.deleteFromRealm()
            }
            authorizedList?.deleteAllFromRealm()
            item.deleteFromRealm()
        }

        // remove locally updated items that are no longer returned by the server
        val userAuthorizatedCreated = realm.where(BLUserAuthorizationOld::class.java).equalTo("isCreated", false).equalTo("isUpdated", true).findAll()
        // Drops locally updated old-format records whose remote id is absent from the incoming
        // record.
        if (userAuthorizatedCreated.isNotEmpty()) {

            val userAuthorizationCreatedMap = listOfNotNull(newUserAuthorized).getRemoteMap()

            for (item in userAuthorizatedCreated) {
                val lookupBuilding = userAuthorizationCreatedMap[item.getRemoteId()]
                if (lookupBuilding == null) {
                    val authorizedList = item.buildings
                    val currentBuildingName = authorizedList?.firstOrNull { it.isCurrent == true }?.loginId
                    authorizedList?.forEach {
                        it.statistics?.deleteFromRealm()
                        it.photo?.deleteFromRealm()
                    }
                    authorizedList?.deleteAllFromRealm()
                    item.deleteFromRealm()
                }
            }
        }
        // pick up the first item from the list of attached
        return realm.where(BLUserAuthorizationOld::class.java).findAll().firstOrNull()
    }

    /**
     * Same merge pattern for the building. The management company, photo and mobile modules of a
     * replaced or dropped building are deleted first, so they do not remain after their owner is
     * rewritten or removed.
     */
    fun mergeBuilding(newBuilding: BLBuildingOld?, realm: Realm): BLBuildingOld? {
        // get the current attached building
        val oldBuilding = realm.where(BLBuildingOld::class.java).equalTo("isCreated", false).findAll()
        val oldBuildingMap = oldBuilding.getRemoteMap()

        val updateFilteredList = listOfNotNull(newBuilding)
                .distinctBy { it.getRemoteEntityIdentifier() }

        for (item in updateFilteredList) {
            // A stored building flagged isUpdated is left untouched, and the incoming copy is not
            // written.
            val oldItemBuilding = oldBuildingMap.remove(item.getRemoteEntityIdentifier()) as BLBuildingOld?
            // if the old does not exist or it does exist and has not been updated, update it on the item
            if (oldItemBuilding == null || !oldItemBuilding.isUpdated) {

                oldItemBuilding?.let {
                    item.setLocalId(it.localId)
                }

                // Deletes the replaced building's nested objects before the write, so none of them
                // remain once the new copy is stored.
                oldItemBuilding?.managementCompany?.deleteFromRealm()
                oldItemBuilding?.photo?.deleteFromRealm()
                oldItemBuilding?.mobileModules?.deleteAllFromRealm()
                // Writes the incoming building with its nested objects, replacing the stored
                // record.
                realm.copyToRealmOrUpdate(item)
            }
        }

        // The remaining items are no longer in the list of active and may be removed
        for (item in oldBuildingMap.values) {
            // Leftover buildings are cleared of nested objects before the building row is deleted.
            item.managementCompany?.deleteFromRealm()
            item.photo?.deleteFromRealm()
            item.mobileModules?.deleteAllFromRealm()
            item.deleteFromRealm()
        }

        // remove locally updated items that are no longer returned by the server
        val buildingCreated = realm.where(BLBuildingOld::class.java).equalTo("isCreated", false).equalTo("isUpdated", true).findAll()
        // Drops locally updated buildings that the incoming data no longer contains.
        if (buildingCreated.isNotEmpty()) {

            val buildingCreatedMap = listOfNotNull(newBuilding).getRemoteMap()

            for (item in buildingCreated) {
                val lookupBuilding = buildingCreatedMap[item.getRemoteId()]
                if (lookupBuilding == null) {
                    item.managementCompany?.deleteFromRealm()
                    item.photo?.deleteFromRealm()
                    item.mobileModules?.deleteAllFromRealm()
                    item.deleteFromRealm()
                }
            }
        }
        // pick up the first item from the list of attached
        return realm.where(BLBuildingOld::class.java).findAll().firstOrNull()
    }

    /**
     * Never completes empty: a missing contact yields the default BuildingContact() passed into
     * map.
     */
    fun getBuildingContact(contactId: String): Maybe<BuildingContact> {
        return Maybe.just(BuildingContact())
                .map {
                    // Opens its own Realm because the map runs on an io thread after subscribeOn,
                    // and Realm instances are confined to their thread.
                    val realm = Realm.getDefaultInstance()
                    val contact = getBuildingContact(contactId, realm!!)
                    realm.close()
                    // Uses the found contact, or falls back to the default instance passed into
                    // map.
                    contact ?: it
                }
                .subscribeOn(Schedulers.io())
    }

    /**
     * Replaces the stored contacts with the given list. Each contact's photo is deleted with it,
     * since removing the contact alone would leave the photo.
     */
    fun mergeBuildingContacts(newBuildingContacts: List<BLBuildingContactOld>, realm: Realm): RealmResults<BLBuildingContactOld> {
        // clear out all existing building contacts and their photos before merging
        realm.where(BLBuildingContactOld::class.java).findAll().let { buildingContacts ->
            buildingContacts.forEach { contact ->
                contact.photo?.deleteFromRealm()
            }
            // Deletes every stored contact inside the caller's Realm before the incoming list is
            // merged.
            buildingContacts.deleteAllFromRealm()
        }

        val oldBuildingContacts = realm.where(BLBuildingContactOld::class.java).equalTo("isCreated", false).findAll()
        val oldBuildingContactsMap = oldBuildingContacts.getRemoteMap()

        // With duplicates by remote id, the first occurrence in the list is kept.
        val updateFilteredList = newBuildingContacts.distinctBy { it.getRemoteEntityIdentifier() }

        for (item in updateFilteredList) {
            val oldItemBuilding = oldBuildingContactsMap.remove(item.getRemoteEntityIdentifier())
            // if the old does not exist or it does exist and has not been updated, update it on the item
            if (oldItemBuilding == null || !oldItemBuilding.isUpdated) {
                oldItemBuilding?.let {
                    item.setLocalId(it.localId)
                }
                // Writes each incoming contact, replacing any stored record it matches.
                realm.copyToRealmOrUpdate(item)
            }
        }

        // The remaining items are no longer in the list of active and may be removed
        for (item in oldBuildingContactsMap.values) {
            // Deletes whatever stored contacts are left in the map after matching.
            item.deleteFromRealm()
        }

        // remove locally updated building contacts that are no longer returned by the server
        val buildingContactsCreated = realm.where(BLBuildingContactOld::class.java).equalTo("isCreated", false).equalTo("isUpdated", true).findAll()
        if (buildingContactsCreated.isNotEmpty()) {

            // Built from the full incoming list, before duplicates are removed, so any copy of an
            // id keeps a locally updated contact.
            val buildingCreatedMap = newBuildingContacts.getRemoteMap()
            for (item in buildingContactsCreated) {
                val lookupBuilding = buildingCreatedMap[item.getRemoteId()]
                if (lookupBuilding == null) item.deleteFromRealm()
            }
        }
        // return all of the attached building contacts
        return realm.where(BLBuildingContactOld::class.java).findAll()
    }

    /**
     * Looks the contact up by localId, not remote id, and returns null when none matches.
     */
    internal fun getBuildingContact(uuid: String, e: Realm): BuildingContact? {
        return e.where(BLBuildingContactOld::class.java).equalTo("localId", uuid).findFirst()?.let { BuildingContact(it) }
    }

    /**
     * first(0) takes each count's first emission, or 0 if that source completes without one. zip
     * waits for all seven. Example: 2, 0, 1, 0, 0, 3, 0 gives 6.
     */
    fun getUnsyncedItems(): Single<Int> {
        val bulletinCount = BulletinBoardRepository.INSTANCE.liveUnsyncedPostingCount()
        val instructionCount = FrontDeskInstructionRepository2.INSTANCE.observeInstructionCount()
        val repairCount = repairRequestRepository.observeUnsyncedCount()
        val repairStatusCount = repairRequestRepository.observeRequestCount()
        val commonKeysCount = UnitLookupRepository.observeUnitLookupCount()
        val servicesCount = ServicesAndOffersStore.INSTANCE.getLiveCount()
        val eventsCount = CalendarRepository.observeUnsyncedCount()

        return Single.zip(
                bulletinCount.first(0),
                instructionCount.first(0),
                repairCount.first(0),
                repairStatusCount.first(0),
                commonKeysCount.first(0),
                servicesCount.first(0),
                eventsCount.first(0),
                Function7 { count1: Int, count2: Int, count3: Int, count4: Int, count5: Int, count6: Int, count7: Int -> count1 + count2 + count3 + count4 + count5 + count6 + count7 }
        )
    }

    /**
     * Unlike getUnsyncedItems this keeps emitting. combineLatest emits nothing until each of the
     * seven sources has produced a value, then resums on every later change.
     */
    fun observeUnsyncedItems(): Flowable<Int> {
        val bulletinCount = BulletinBoardRepository.INSTANCE.liveUnsyncedPostingCount()
        val instructionCount = FrontDeskInstructionRepository2.INSTANCE.observeInstructionCount()
        val repairCount = repairRequestRepository.observeUnsyncedCount()
        val repairStatusCount = repairRequestRepository.observeRequestCount()
        val commonKeysCount = UnitLookupRepository.observeUnitLookupCount()
        val servicesCount = ServicesAndOffersStore.INSTANCE.getLiveCount()
        val eventsCount = CalendarRepository.observeUnsyncedCount()

        return Flowable.combineLatest(
                bulletinCount,
                instructionCount,
                repairCount,
                repairStatusCount,
                commonKeysCount,
                servicesCount,
                eventsCount,
                Function7 { count1: Int, count2: Int, count3: Int, count4: Int, count5: Int, count6: Int, count7: Int -> count1 + count2 + count3 + count4 + count5 + count6 + count7 }
        )
    }

    /**
     * Name and occupancy must both contain the given text, ignoring case. Results are sorted by
     * name, then occupancy.
     */
    internal fun getAuthorizedBuildings(propertyName: String, occupancy: String, e: Realm): Flowable<List<AuthorizedBuilding>> {
        // Each loaded result set is converted into one list of AuthorizedBuilding, so subscribers
        // get whole lists rather than single items.
        val currentList = e.where(BLAuthorizedProperty::class.java)
                .contains("name", propertyName, Case.INSENSITIVE)
                .and()
                .contains("occupancy", occupancy, Case.INSENSITIVE)
                .sort("name", Sort.ASCENDING, "occupancy", Sort.ASCENDING)
                .findAllAsync()
                .asFlowable()
                .filter {
                    it.isLoaded
                }
                .flatMap {
                    Flowable.fromIterable(it).map { AuthorizedBuilding(it) }.toList().toFlowable()
                }

        // Runs the same filter and sort against the old-format table.
        val oldList = e.where(BLAuthorizedBuildingOld::class.java)
                .contains("name", propertyName, Case.INSENSITIVE)
                .and()
                .contains("occupancy", occupancy, Case.INSENSITIVE)
                .sort("name", Sort.ASCENDING, "occupancy", Sort.ASCENDING)
                .findAllAsync()
                .asFlowable()
                .filter {
                    it.isLoaded
                }
                .flatMap {
                    Flowable.fromIterable(it).map { AuthorizedBuilding(it) }.toList().toFlowable()
                }

        // Prefers the newer table's matches. Only when it has none for this filter are the old
        // table's matches emitted. Example: filter "tower" with no newer matches and two old
        // matches emits those two.
        return Flowable.combineLatest(currentList, oldList, BiFunction { userAuthorization: List<AuthorizedBuilding>, userAuthorizationOld: List<AuthorizedBuilding> -> if (userAuthorization.isNotEmpty()) userAuthorization else userAuthorizationOld })
    }

    /**
     * The filters default to empty strings and are passed to the Realm contains queries unchanged.
     */
    fun observeAuthorizedBuildings(filterName: String = "", filterOccupancy: String = ""): Flowable<List<AuthorizedBuilding>> {
        return getLiveEntities {
            getAuthorizedBuildings(filterName, filterOccupancy, it)
        }
    }

    /**
     * Sorted by sortOrder, and re-emitted as a full list each time the contacts table changes.
     */
    internal fun getBuildingContacts(e: Realm): Flowable<List<BuildingContact>> {
        return e.where(BLBuildingContactOld::class.java)
                .sort("sortOrder")
                .findAllAsync()
                .asFlowable()
                .filter {
                    it.isLoaded
                }
                .flatMap {
                    Flowable.fromIterable(it).map { BuildingContact(it) }.toList().toFlowable()
                }
    }

    /**
     * Exposes the contact list through getLiveEntities in the same way as the other observers.
     */
    fun observeBuildingContacts(): Flowable<List<BuildingContact>> {
        return getLiveEntities {
            getBuildingContacts(it)
        }
    }

    /**
     * A non-null building is flagged current by local id in both tables, and other records have
     * the flag cleared. Null clears the flag in both tables. Each executeTransaction commits
     * on its own and blocks the calling thread.
     */
    @SuppressLint("CheckResult")
    private fun updateCurrentAuthorizedBuilding(building: AuthorizedBuilding?) {
        // Runs two separate transactions, one per table. A failure in the second leaves the first
        // committed.
        Realm.getDefaultInstance().use { e ->
            if (building != null) {
                e.executeTransaction {
                    // Clears every flag first, so at most the one record with this localId ends up
                    // current. No match leaves none current.
                    it.where(BLAuthorizedProperty::class.java).findAll().forEach { p -> p.isCurrent = false }
                    it.where(BLAuthorizedProperty::class.java)
                            .equalTo("localId", building.localId)
                            .findFirst()
                            ?.isCurrent = true
                }

                e.executeTransaction {
                    // Applies the same localId to the old-format table, so a building from either
                    // table gets flagged.
                    it.where(BLAuthorizedBuildingOld::class.java).findAll().forEach { b -> b.isCurrent = false }
                    it.where(BLAuthorizedBuildingOld::class.java)
                            .equalTo("localId", building.localId)
                            .findFirst()
                            ?.isCurrent = true
                }
            } else {
                e.executeTransaction { realm ->
                    realm.where(BLAuthorizedBuildingOld::class.java).findAll()?.forEach {
                        it.isCurrent = false
                    }
                }

                e.executeTransaction { realm ->
                    realm.where(BLAuthorizedProperty::class.java).findAll()?.forEach {
                        it.isCurrent = false
                    }
                }
            }
            // Pushed on the calling thread after both commits. The live authorization observer may
            // later replace it with the building its list flags current.
            currentAuthorizedBuildingSubject.onNext(building ?: AuthorizedBuilding("invalid_id"))
        }
    }


    /**
     * Public entry point. It blocks for the Realm transactions in updateCurrentAuthorizedBuilding.
     */
    fun setCurrentAuthorizedBuilding(building: AuthorizedBuilding?) {
        updateCurrentAuthorizedBuilding(building)
    }

    /**
     * Returns the API call unchanged. Nothing here writes its result to Realm.
     */
    fun syncBuildingContacts(): Single<List<BLBuildingContactOld>> {
        return ApiClient.service().getBuildingContacts()
    }

    /**
     * Records the status under the BUILDING_CONTACTS module type through storeSyncFailedStatus
     * from BaseRepository.
     */
    fun storeContactsSyncFailedStatus(status: Boolean) {
        storeSyncFailedStatus(status, ModuleModel.ModuleType.BUILDING_CONTACTS)
    }

    /**
     * Returns the service call unchanged, without storing or merging its result.
     */
    fun syncBuildingDataOld(): Single<BLBuildingDataOld> {
        return ApiClient.service().getBuildingData(2)
    }
}
