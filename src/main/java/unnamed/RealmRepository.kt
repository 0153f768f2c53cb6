/*
 * Gives access to the local Realm database and to OData paging. Blocking reads open a default
 * Realm instance, query and map inside it, then close it. Live reads build their streams on one
 * shared HandlerThread, so async queries and change notifications have a looper. Merge reconciles
 * server lists with local rows by remote identifier. Upload calls the API once per queried entity,
 * records each result in a transaction, and fails if any call failed.
 */
package unnamed

import android.os.HandlerThread
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Single
import io.reactivex.SingleTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.realm.Realm
import io.realm.RealmObject
import io.realm.RealmQuery
import io.realm.RealmResults
import java.net.URL
import java.util.HashMap
import kotlin.reflect.KClass
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class RealmRepository : KoinComponent {

    /**
     * Every instance shares these: one started thread whose looper backs the scheduler for all
     * live queries.
     */
    companion object {
        private const val THREAD_NAME = "REPOSITORY_THREAD"

        /**
         * Realm async queries need a looper thread, so the thread is started as soon as the
         * companion is initialised.
         */
        private val handlerThread = HandlerThread(THREAD_NAME).apply { start() }
        private val looperScheduler = AndroidSchedulers.from(handlerThread.looper)
    }

    /**
     * Injected lazily through Koin and used only to record errors from live queries.
     */
    private val crashReporting: CrashReporting by inject()

    /**
     * Sets syncFailed on the module row whose remoteId equals the module id as text. If no row
     * matches, the transaction commits with no change.
     */
    fun storeSyncFailedStatus(syncFailed: Boolean, module: ModuleModel.ModuleType) {
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                realm.where(ModuleEntity::class.java)
                        .equalTo("remoteId", module.id.toString())
                        .findFirst()?.syncFailed = syncFailed
            }
        }
    }

    /**
     * Merges the REST API RemoteEntity with the local database as follows:
     *
     * 1. If exist locally, but not in remoteEntity, delete (the "remote delete" case)
     * 2. If exist in both local and remoteEntity and does not have an updateRequest locally, update
     * 3. If exist in remoteEntity but not locally, add
     */
    inline fun <reified T> merge(remoteEntity: T?, realm: Realm, prepareForMerge: (T?, T?) -> Unit): T?
            where T : RealmObject, T : RemoteEntity = merge(remoteEntity?.let { listOf(it) }.orEmpty(), realm, prepareForMerge).let {
        // A null entity merges an empty list, which deletes every local row not flagged isCreated.
        // The result is the first row of the merged table, or null when the table is empty.
        if (it.isNotEmpty()) it[0] else null
    }

    /**
     * Must run inside a write transaction on realm, because it writes and deletes rows. Example:
     * the local rows have identifiers a, b (isUpdated) and c, and the server sends a, b and d.
     * Then a is overwritten, b is skipped, d is added and c is deleted.
     */
    inline fun <reified T> merge(data: List<T>, realm: Realm, prepareForMerge: (T?, T?) -> Unit): RealmResults<T>
            where T : RealmObject, T : RemoteEntity {
        /** 1. If exist locally, but not in remoteEntity, delete (the "remote delete" case) */

        val localEntities: RealmResults<T> = realm.where(T::class.java).equalTo("isCreated", false).findAll()
        // Keyed by remote identifier, so local rows that share an identifier collapse to the last
        // one. Matches are removed from the map as they are found, so afterwards it holds only the
        // rows the server no longer has.
        val localMap = getRemoteMap(localEntities)

        // distinctBy keeps the first server entity for each identifier, so a duplicate in the
        // server list is merged only once.
        for (remoteEntity in data.distinctBy { it.getRemoteEntityIdentifier() }) {

            /** 2. If exist in both local and remoteEntity and does not have an updateRequest locally, update */

            val localEntity = localMap.remove(remoteEntity.getRemoteEntityIdentifier())

            // True when there is no local row, or when its isUpdated is false or null. A locally
            // updated row keeps its pending changes, and the server copy is skipped.
            if (localEntity?.isUpdated != true) {

                /** 3. If exist in remoteEntity but not locally, add */

                if (localEntity != null) {
                    // The merged copy keeps the local row's localId when it is written.
                    remoteEntity.localId = localEntity.localId
                }

                // Hook called with (local, remote) before the write. local is null for a new
                // entity, and deletions call it with (local, null).
                prepareForMerge.invoke(localEntity, remoteEntity)

                realm.copyToRealmOrUpdate(remoteEntity)
            }
        }

        // The rows left here had no server counterpart. Each is offered to the hook and then
        // deleted, even if it is flagged isUpdated.
        for ((_, value) in localMap) {

            prepareForMerge.invoke(value, null)

            value.deleteFromRealm()
        }

        // Second pass: deletes any non-created row still flagged isUpdated whose remoteId is not
        // among the server identifiers.
        val changed: RealmResults<T> = realm.where(T::class.java).equalTo("isCreated", false).equalTo("isUpdated", true).findAll()

        if (changed.isNotEmpty()) {

            // Keyed by getRemoteEntityIdentifier, while the lookup below uses each local row's
            // remoteId.
            val remapRemoteEntityList = getRemoteMap(data)

            for (local in changed) {

                if (remapRemoteEntityList[local.remoteId] == null) {

                    prepareForMerge.invoke(local, null)

                    local.deleteFromRealm()
                }
            }
        }

        // Returns every row of T, including rows flagged isCreated, as live results tied to realm.
        return realm.where(T::class.java).findAll()
    }

    /**
     * Keys by localId. A later entity with the same localId replaces an earlier one.
     */
    fun <T : RemoteEntity> getLocalMap(entities: List<T>) = HashMap<String, T>().apply { entities.forEach { put(it.localId, it) } }

    /**
     * Each element is cast to RemoteEntity, so an element of another type throws
     * ClassCastException. On duplicate identifiers the last element wins.
     */
    fun <T> getRemoteMap(entities: List<out T>) = HashMap<String, T>().apply { entities.forEach { put((it as RemoteEntity).getRemoteEntityIdentifier(), it) } }

    /**
     * Blocking and runs on the caller's thread. The mapping happens before the instance closes, so
     * the list holds only mapped values.
     */
    inline fun <reified T : RealmObject, R> getAll(mapper: LocalEntityMapper<T, R>, noinline selection: LocalEntityQuery<T> = { it }): List<R> =
            Realm.getDefaultInstance().use { realm ->

                val results: RealmResults<T> = realm.where(T::class.java).also { selection(it) }.findAll()

                results.map(mapper)
            }

    /**
     * Returns null when no row has this localId or when the selection excludes it.
     */
    inline fun <reified T : RealmObject, R> getById(id: String, noinline mapper: LocalEntityMapper<T, R>, noinline selection: LocalEntityQuery<T> = { it }): R? =
            Realm.getDefaultInstance().use { realm ->

                val localEntity = realm.where(T::class.java).equalTo("localId", id).also { selection(it) }.findFirst()

                localEntity?.let(mapper)
            }


    /**
     * The lookup runs on each subscription, on the subscribing thread. When no row matches, it
     * fails with NoSuchElementException instead of returning null.
     */
    inline fun <reified T : RealmObject, R> getByIdAsync(id: String, noinline mapper: LocalEntityMapper<T, R>, noinline selection: LocalEntityQuery<T> = { it }): Single<R> =
            Single.create(LocalEntityByIdSource(this, id, T::class.java, mapper, selection))

    /**
     * Emits the mapped list again whenever the query's results change, working on the repository
     * thread.
     */
    inline fun <reified T : RealmObject, R> observeAll(noinline mapper: LocalEntityMapper<T, R>, noinline selection: LocalEntityQuery<T> = { it }): Flowable<List<R>> =
            getLiveEntities(ObservableAllLoader(T::class.java, selection, mapper))

    /**
     * Counts rows flagged isCreated or isUpdated, narrowed by extraQuery, and emits a new count on
     * each change.
     */
    inline fun <reified T : RealmObject> getUnsyncedItemsCount(noinline extraQuery: (RealmQuery<T>) -> Unit = { _ -> }): Flowable<Int> =
            getLiveEntities(UnsyncedCountLoader(T::class.java, extraQuery))

    /**
     * Pages recursively. Each page is appended, and its nextLink is followed through
     * ODataPageMapper until a null or blank link emits the whole list.
     */
    fun <T : Any> getDataFromNextLink(
            dataList: List<T>,
            nextLink: String?,
            clazz: KClass<T>
                               ): Single<List<T>> {
        return if (!nextLink.isNullOrBlank()) {

            // Drops the trailing "/" of baseUrl, as the link's file part starts with one (mended:
            // drop(1) cut the first character, the scheme's "h").
            val endpoint = NetworkClient.instance.session?.baseUrl?.dropLast(1)

            // Only the path and query of nextLink are kept. URL throws MalformedURLException
            // synchronously for a link it can't parse, so the error is thrown here and not
            // signalled through the Single.
            val nextLinkFilePath: String = endpoint + URL(nextLink).file

            NetworkClient.instance.apiService
                    .fetchNextPage(nextLinkFilePath)
                    .flatMap(ODataPageMapper(dataList, this, clazz))
        } else {
            // There is no further page, so the accumulated list is the final result.
            Single.just(dataList)
        }
    }

    /**
     * Turns the first OData response into the full list across all pages.
     */
    fun <T : Any> getODataTransformer(clazz: KClass<T>): SingleTransformer<ODataResponse, List<T>> =
            SingleTransformer { oDataListSingle -> oDataListSingle.flatMap(ODataListMapper(this, clazz)) }

    fun <T : Any> getLiveEntities(loader: ListLoader<T>): Flowable<T> {
        // LATEST keeps only the newest undelivered value, so a slow consumer skips intermediate
        // snapshots.
        val flowable = Flowable.create<T>(
                { emitter ->
                    val realm = Realm.getDefaultInstance()

                    // The Realm opened for this subscription is closed when the loader stream is
                    // cancelled.
                    val observable: Flowable<T> = loader(realm).doOnCancel(realm::close)
                    val disposable = observable
                            .subscribe(
                                    Consumer { next: T -> emitter.onNext(next) },
                                    Consumer { error: Throwable ->
                                        crashReporting.recordException(error)
                                        // The error is reported to crash reporting before it goes
                                        // downstream.
                                        emitter.onError(error)
                                    }
                                      )
                    // Downstream cancellation disposes the inner subscription, which fires
                    // doOnCancel and closes the Realm.
                    emitter.setCancellable { disposable.dispose() }
                },
                BackpressureStrategy.LATEST
                                         )

        // subscribeOn opens the Realm and starts the query on the looper thread. unsubscribeOn
        // runs the dispose, and so the close, on the same thread, because a Realm instance is
        // confined to the thread that opened it.
        return flowable.subscribeOn(looperScheduler).unsubscribeOn(looperScheduler)
    }

    /**
     * Calls apiCall for each entity the query matches, merging the calls through flatMap. Each
     * outcome is recorded with handleResult in its own transaction. The Single succeeds only if no
     * outcome is an error.
     */
    fun <T : RealmObject, R> changeRemoteEntity(
            query: EntityQuery<T>,
            apiCall: (localEntity: T) -> Single<R>,
            handleResult: (localEntity: T, result: Resource<R>, realm: Realm) -> Unit
                                    ): Single<List<Resource<R>>> = Single.create { emitter ->

        val realm = Realm.getDefaultInstance()

        // The query runs on the subscribing thread's Realm, and its managed results feed the
        // upload stream.
        val allEntitiesToUploadObservable = Flowable.fromIterable(query.invoke(realm).findAll())

        val disposable = allEntitiesToUploadObservable
                .flatMap(LocalEntityToRemote(apiCall, realm)) { localEntity, result -> HandleResultInTransaction(realm, handleResult).invoke(localEntity, result) }
                .toList()
                .doFinally(realm::close)
                .subscribe(
                        UploadResultCheck(emitter)::invoke,
                        Consumer { throwable -> emitter.onError(throwable) }
                          )

        // Disposing the returned Single disposes the upload chain, and doFinally then closes
        // realm.
        emitter.setCancellable(disposable::dispose)
    }

    /** The adapters under the names the Java queries give them, as members of this class. */
    class FunctionApplier<T, R>(function: (T) -> R) : io.reactivex.functions.Function<T, R> by unnamed.FunctionApplier(function)

    /**
     * The nested type shadows the top-level PredicateAdapter inside this class, so the delegate is
     * named with its package.
     */
    class PredicateAdapter<T>(function: (T) -> Boolean) : io.reactivex.functions.Predicate<T> by unnamed.PredicateAdapter(function)

    class PredicateApplier<T>(function: (T) -> Boolean) : io.reactivex.functions.Predicate<T> by unnamed.PredicateAdapter(function)
}
