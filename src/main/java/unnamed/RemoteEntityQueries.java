/*
 * Builds live Realm streams of ModuleModel: modules whose sync failed, modules except given ids,
 * the local or front-desk module types, and one module by id. Each public method hands a query
 * object to getLiveEntities; that object calls a public static accessor, which reaches a private
 * query method on the shared instance. Each query method runs an async Realm query, drops
 * emissions that have not loaded, and maps each loaded snapshot to models.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

public final class RemoteEntityQueries extends RealmRepository {

    /**
     * The only instance, since the constructor is private; the query objects and static accessors
     * all work through it.
     */
    public static final RemoteEntityQueries INSTANCE = new RemoteEntityQueries();

    private RemoteEntityQueries() {}

    public final Flowable<List<ModuleModel>> liveAllEntities() {
        return getLiveEntities(AllEntitiesQuery.INSTANCE);
    }

    private final Flowable<List<ModuleModel>> querySyncFailed(Realm realm) {
        RealmQuery query = realm.where(ModuleEntity.class);
        // findAllAsync returns at once with unloaded results, and asFlowable emits them again on
        // each change, so the stream updates whenever a module's syncFailed flag changes.
        RealmResults<ModuleEntity> results = query.equalTo("syncFailed", true).findAllAsync();
        Flowable flowable = results.asFlowable();

        Function1 filter = SyncFailedFilter.INSTANCE;
        Flowable filtered = flowable.filter(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = SyncFailedFlatMapper.INSTANCE;
        // flatMap turns each loaded snapshot into one list emission of new ModuleModel objects.
        Flowable observable = filtered.flatMap(obj -> (Publisher) mapper.invoke(obj));

        c34.f(observable, "flatMap(...)");
        return observable;
    }

    /** HomePresenter's name for liveEntitiesExcept. */
    public static Flowable<List<ModuleModel>> observeModules(String... skipModuleIds) {
        return INSTANCE.liveEntitiesExcept(skipModuleIds);
    }

    /** HomePresenter's name for liveAllEntities (the modules whose sync failed). */
    public static Flowable<List<ModuleModel>> observeFailedModules() {
        return INSTANCE.liveAllEntities();
    }

    public final Flowable<List<ModuleModel>> liveLocalEntities() {
        return getLiveEntities(LocalEntitiesQuery.INSTANCE);
    }

    public final Flowable<List<ModuleModel>> liveFrontDeskEntities() {
        return getLiveEntities(FrontDeskQuery.INSTANCE);
    }

    public static Flowable liveEntitiesExceptDefault(RemoteEntityQueries remoteEntityQueries, String[] skipModuleIds, int mask, Object marker) {
        // Bit 1 of the mask means no ids were supplied, so an empty array is used and every module
        // is returned.
        if ((mask & 1) != 0) {
            skipModuleIds = new String[0];
        }
        return remoteEntityQueries.liveEntitiesExcept(skipModuleIds);
    }

    public final Flowable<List<ModuleModel>> liveEntitiesExcept(String... skipModuleIds) {
        c34.g(skipModuleIds, "skipModuleIds");
        // A new query object is built per call because it carries these ids.
        return getLiveEntities(new ExceptIdsQuery(skipModuleIds));
    }

    private final Flowable<List<ModuleModel>> queryAllRemoteIds(String[] remoteIds, Realm realm) {
        RealmQuery query = realm.where(ModuleEntity.class);
        // Realm joins consecutive conditions with AND, so skipping 3 and 7 gives remoteId != 3 AND
        // remoteId != 7, and an empty array adds no condition; the result needs no reassignment
        // because each call adds to this same query object.
        for (String remoteId : remoteIds) {
            query.notEqualTo("remoteId", remoteId);
        }

        RealmResults<ModuleEntity> results = query.findAllAsync();
        Flowable flowable = results.asFlowable();

        Function1 filter = RealmLoadedFilter.INSTANCE;
        Flowable filtered = flowable.filter(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = ListLoadedFlatMapper.INSTANCE;
        Flowable observable = filtered.flatMap(obj -> (Publisher) mapper.invoke(obj));

        c34.f(observable, "flatMap(...)");
        return observable;
    }

    public final Flowable<ModuleModel> liveEntityById(String id) {
        c34.g(id, "id");
        // Emits at most one model per change of the matching row, and nothing while no row has
        // that remoteId.
        return getLiveEntities(new EntityByIdQuery(id));
    }

    private final Flowable<ModuleModel> findByRemoteId(String remoteId, Realm realm) {
        RealmQuery query = realm.where(ModuleEntity.class);
        // findFirstAsync returns a placeholder at once; it becomes loaded when the query ends and
        // stays invalid if no row matched, which LoadedValidFilter drops.
        ModuleEntity entity = (ModuleEntity) query.equalTo("remoteId", remoteId).findFirstAsync();
        Flowable asFlowable = entity.asFlowable();

        Function1 filter = LoadedValidFilter.INSTANCE;
        Flowable filtered = asFlowable.filter(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = EntityMapper.INSTANCE;
        // map rather than flatMap, since each emission is a single entity, not a result set.
        Flowable mapped = filtered.map(obj -> (ModuleModel) mapper.invoke(obj));

        c34.f(mapped, "map(...)");
        return mapped;
    }

    // Accessors used by the query lambdas.
    public static final Flowable querySyncFailedStatic(RemoteEntityQueries remoteEntityQueries, Realm realm) {
        return remoteEntityQueries.querySyncFailed(realm);
    }

    public static final Flowable queryAnyRemoteIdsStatic(RemoteEntityQueries remoteEntityQueries, String[] remoteIds, Realm realm) {
        return remoteEntityQueries.queryAnyRemoteIds(remoteIds, realm);
    }

    private final Flowable<List<ModuleModel>> queryAnyRemoteIds(String[] remoteIds, Realm realm) {
        // in matches a module whose remoteId equals any listed id, an OR over the ids, unlike the
        // AND of notEqualTo conditions in queryAllRemoteIds.
        Flowable results = realm.where(ModuleEntity.class)
                .in("remoteId", remoteIds)
                .findAllAsync()
                .asFlowable();

        Function1 filter = InRemoteIdsFilter.INSTANCE;
        Flowable filtered = results.filter(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = InRemoteIdsFlatMapper.INSTANCE;
        Flowable observable = filtered.flatMap(obj -> (Publisher) mapper.invoke(obj));

        c34.f(observable, "flatMap(...)");
        return observable;
    }

    public static final Flowable queryAllRemoteIdsStatic(RemoteEntityQueries remoteEntityQueries, String[] remoteIds, Realm realm) {
        return remoteEntityQueries.queryAllRemoteIds(remoteIds, realm);
    }

    public static final Flowable findByRemoteIdStatic(RemoteEntityQueries remoteEntityQueries, String remoteId, Realm realm) {
        return remoteEntityQueries.findByRemoteId(remoteId, realm);
    }
}
