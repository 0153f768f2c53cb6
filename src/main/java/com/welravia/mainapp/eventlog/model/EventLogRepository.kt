/*
 * Keeps the event log in the local Realm database. On each call it chooses, by the beta flag,
 * between this item-based storage and the older repository. Local authorizations are written to
 * BLEventLogItem rows flagged isUpdated, and a background work request is queued.
 * authorizeRemoteEvents later sends every flagged row to the web service and clears the flag when
 * the server accepts it. mergeEventLog folds a server download into the stored rows without
 * overwriting rows that still wait for upload, while mergeEventLogOld clears these rows before the
 * older merge, so only one storage model holds data at a time.
 */
package com.welravia.mainapp.eventlog.model

import android.annotation.SuppressLint
import com.welravia.mainapp.eventlog.model.datasource.EventLogWebService
import io.realm.Realm
import io.realm.RealmResults
import java.util.Date
import retrofit2.adapter.rxjava2.Result
import unnamed.BetaFlagInfo
import unnamed.ModuleModel
import unnamed.Occupant
import unnamed.RealmRepository
import unnamed.Resource
import unnamed.ResourceUtils
import androidx.work.ExistingWorkPolicy
import io.realm.Sort
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers

class EventLogRepository(
    internal val eventLogWebService: EventLogWebService,
    private val eventLogRepositoryOld: EventLogRepositoryOld,
    private val betaInfo: BetaFlagInfo,
    private val baseRepositoryDelegate: RealmRepository
) {

    /**
     * Queries every stored item asynchronously, newest openUtc first, and turns each Realm row
     * into an EventLog value so callers never hold managed objects.
     */
    internal fun getEventLogs(realm: Realm) = realm.where(BLEventLogItem::class.java)
        .sort("openUtc", Sort.DESCENDING)
        .findAllAsync().asFlowable().filter { it.isLoaded }
        .flatMap { data -> Flowable.fromIterable(data).map { EventLog(it) }.toList().toFlowable() }

    @SuppressLint("CheckResult")
    fun authorizeEvents(
        eventIds: List<String>,
        occupant: Occupant?
    ) {
        // Reads the beta flag and then picks between the local-first path below and the older
        // repository.
        betaInfo.observeBeta()
            .first(false)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isBeta, _ ->
                if (isBeta) {
                    // This instance only drives the async transaction, and the success callback
                    // closes it.
                    // The error callback closes it too.
                    val realm = Realm.getDefaultInstance()
                    // The write runs on a background thread with its own realm. Rows are matched
                    // by localId, so ids with no stored row are passed over without error.
                    realm.executeTransactionAsync({ transactionRealm ->
                        transactionRealm.where(BLEventLogItem::class.java)
                            .`in`("localId", eventIds.toTypedArray())
                            .findAll().forEach {
                                // Marking the row isUpdated makes authorizeRemoteEvents select it,
                                // and mergeEventLog keeps it rather than replacing it with the
                                // server copy.
                                it.isUpdated = true
                                if (it.pickupAuthorization == null) {
                                    val date = Date()
                                    var blPickupUser: BLPickupUser? = null
                                    if (occupant != null) {
                                        blPickupUser =
                                            BLPickupUser(occupantId = occupant.id, name = occupant.name)
                                    }
                                    // The new authorization starts unmanaged. It is copied into
                                    // the transaction's realm, and the managed copy is linked to
                                    // the row.
                                    it.pickupAuthorization = transactionRealm.copyToRealm(
                                        BLPickupAuthorization(
                                            authorizedUtc = date,
                                            user = blPickupUser
                                        )
                                    )
                                } else {
                                    // An existing authorization is reused: its time is reset to
                                    // now and its user is replaced.
                                    it.pickupAuthorization?.apply {
                                        authorizedUtc = Date()
                                        var blPickupUser: BLPickupUser? = null
                                        if (occupant != null) {
                                            blPickupUser =
                                                BLPickupUser(
                                                    occupantId = occupant.id,
                                                    name = occupant.name
                                                )
                                        }
                                        // With no occupant the user becomes null, so an earlier
                                        // user link is dropped.
                                        user = blPickupUser
                                    }
                                }
                            }
                    }, Realm.Transaction.OnSuccess {
                        // The upload is queued only after the local write has committed, so the
                        // worker finds the flagged rows. Unique work under the same name means
                        // repeated authorizations share one synchronization queue.
                        val request = AuthorizeEventLogWorker.createOneTimeWorkRequest()
                        ResourceUtils.enqueueUniqueWork(
                            ResourceUtils.getWorkManager(),
                            "synchronization", ExistingWorkPolicy.APPEND,
                            request
                        )
                        realm.close()
                    }, Realm.Transaction.OnError {
                        realm.close()
                    })
                } else {
                    eventLogRepositoryOld.authorizeEvents(eventIds, occupant)
                }
            }
    }

    fun authorizeRemoteEvents(): Single<List<Resource<out Any>>> {
        return betaInfo.observeBeta().first(false).flatMap {
            if (it) {
                // Sends one request per flagged row, carrying its remoteId and openUtc. A row
                // without a remoteId yields an IllegalArgumentException instead of a request.
                baseRepositoryDelegate.changeRemoteEntity<BLEventLogItem, Result<Unit>>(
                    query = { it.where(BLEventLogItem::class.java).equalTo("isUpdated", true) },
                    apiCall = {
                        it.remoteId?.let { remoteId ->
                            eventLogWebService.authorizeEventLog(
                                AuthorizeDto(
                                    remoteId,
                                    it.openUtc
                                )
                            )
                        } ?: Single.error(IllegalArgumentException("Remote id is missing"))
                    },
                    handleResult = { localEntity, remoteResponse, _ ->
                        if (remoteResponse.data?.isError == false) {
                            // Only an explicit isError == false clears the flag. A response with
                            // null data or an error leaves the row flagged, so the next run picks
                            // it up again.
                            // So does an error status from the server.
                            if (remoteResponse.data?.response()?.isSuccessful == true) {
                                localEntity.isUpdated = false
                            }
                        }
                    })
            } else {
                eventLogRepositoryOld.authorizeRemoteEvents()
            }
        }
    }

    /**
     * Realm only allows these deletes and writes inside a write transaction, so the caller must
     * have one open.
     */
    fun mergeEventLog(eventLogList: List<BLEventLogItem>, realm: Realm): RealmResults<BLEventLogItem> {
        // Removes all rows of the older BLEventLog model and their child objects, because only one
        // storage model is kept.
        realm.where(BLEventLog::class.java).findAll().apply {
            forEach { eventLog ->
                eventLog.type?.deleteFromRealm()
                eventLog.location?.deleteFromRealm()
                eventLog.authorizations?.deleteAllFromRealm()
            }
        }.deleteAllFromRealm()
        // Rows with isCreated set are never matched or deleted here.
        realm.where(BLEventLogItem::class.java).equalTo("isCreated", false).findAll().let { localItems ->
            val oldRemotes = baseRepositoryDelegate.getRemoteMap(localItems)
            // distinctBy keeps the first entry for each remote identifier. Removing the match from
            // the map marks it as still sent by the server, even when it is not replaced.
            eventLogList.distinctBy { it.remoteEntityIdentifier }.forEach { remote ->
                val oldLocal = oldRemotes.remove(remote.remoteEntityIdentifier)
                // A missing local row (null != true) or one with isUpdated false can be replaced.
                // A row with isUpdated true keeps its pending authorization, and the server copy
                // is skipped.
                val canUpdate = oldLocal?.isUpdated != true
                if (canUpdate) {
                    // keep the local id of the item being replaced
                    if (oldLocal != null) {
                        // Reusing the localId makes copyToRealmOrUpdate overwrite the same primary
                        // key instead of adding a second row.
                        remote.localId = oldLocal.localId
                    }
                    oldLocal?.apply {
                        eventType?.deleteFromRealm()
                        eventLocation?.deleteFromRealm()
                        pickupAuthorization?.user?.deleteFromRealm()
                        pickupAuthorization?.deleteFromRealm()
                    }
                    // The old children were deleted first, so the incoming objects do not leave
                    // orphaned copies behind.
                    realm.copyToRealmOrUpdate(remote)
                }
            }
            // Whatever is left in the map was not in the download, so those rows are deleted
            // together with their children.
            oldRemotes.values.forEach {
                it?.apply {
                    eventType?.deleteFromRealm()
                    eventLocation?.deleteFromRealm()
                    pickupAuthorization?.user?.deleteFromRealm()
                    pickupAuthorization?.deleteFromRealm()
                }
                it.deleteFromRealm()
            }
            // locally updated items that are no longer sent by the server are removed
            val updatedItems = realm.where(BLEventLogItem::class.java)
                .equalTo("isCreated", false)
                .equalTo("isUpdated", true)
                .findAll()
            // The incoming list is mapped by remote identifier, and each flagged local row whose
            // remoteId is absent from it is deleted.
            if (updatedItems.isNotEmpty()) {
                val oldItems = baseRepositoryDelegate.getRemoteMap(eventLogList)
                updatedItems.forEach { local ->
                    if (oldItems[local.remoteId] == null) {
                        local.apply {
                            eventType?.deleteFromRealm()
                            eventLocation?.deleteFromRealm()
                            pickupAuthorization?.user?.deleteFromRealm()
                            pickupAuthorization?.deleteFromRealm()
                        }
                        local.deleteFromRealm()
                    }
                }
            }
        }
        // Returns every item, including rows created locally.
        return realm.where(BLEventLogItem::class.java).findAll()
    }

    /**
     * This is the reverse of mergeEventLog: all new-model items and their children are removed
     * before the older merge runs.
     */
    fun mergeEventLogOld(newEventLogs: List<BLEventLog>, realm: Realm): RealmResults<BLEventLog> {
        realm.where(BLEventLogItem::class.java).findAll().apply {
            forEach { eventLog ->
                eventLog.eventType?.deleteFromRealm()
                eventLog.eventLocation?.deleteFromRealm()
                eventLog.pickupAuthorization?.user?.deleteFromRealm()
                eventLog.pickupAuthorization?.deleteFromRealm()
            }
        }.deleteAllFromRealm()
        return eventLogRepositoryOld.mergeEvents(newEventLogs, realm)
    }

    /**
     * Each beta value switches the stream to the matching source, so observers follow a flag
     * change without subscribing again.
     */
    fun observeEvents(): Flowable<List<EventLog>> {
        return betaInfo.observeBeta().switchMap {
            if (it) {
                baseRepositoryDelegate.getLiveEntities { getEventLogs(realm = it) }
            } else {
                eventLogRepositoryOld.observeEvents()
            }
        }
    }

    fun storeEventLogSyncFailedStatus(syncFailed: Boolean) {
        // Sync failures are recorded under the DELIVERY building feature.
        baseRepositoryDelegate.storeSyncFailedStatus(syncFailed, ModuleModel.ModuleType.DELIVERY)
    }

    /**
     * Calls the web service directly, with no beta check and no local write.
     */
    fun syncEventLog() = eventLogWebService.getEventLog()

    fun syncEventLogOld() =
        eventLogRepositoryOld.syncEventLogs()
}
