package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

/**
 * Single shared instance. Each public method wraps one query in an object that getLiveEntities
 * later runs against a Realm.
 */
public final class RemoteEntityQueries extends RealmRepository {

    public static final RemoteEntityQueries INSTANCE = new RemoteEntityQueries();

    private RemoteEntityQueries() {}

    public final d13<List<ModuleModel>> liveAllEntities() {
        return getLiveEntities(AllEntitiesQuery.INSTANCE);
    }

    /**
     * Watches entities whose syncFailed flag is true. Each loaded result set is rebuilt as a list
     * of ModuleModel.
     */
    private final d13<List<ModuleModel>> querySyncFailed(Realm realm) {
        RealmQuery query = realm.where(ModuleEntity.class);
        RealmResults<ModuleEntity> results = query.equalTo("syncFailed", true).findAllAsync();
        d13 flowable = results.asFlowable();

        Function1 filter = SyncFailedFilter.INSTANCE;
        d13 filtered = flowable.G(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = SyncFailedFlatMapper.INSTANCE;
        d13 observable = filtered.K(obj -> (bt6) mapper.invoke(obj));

        c34.f(observable, "flatMap(...)");
        return observable;
    }

    public final d13<List<ModuleModel>> liveLocalEntities() {
        return getLiveEntities(LocalEntitiesQuery.INSTANCE);
    }

    public final d13<List<ModuleModel>> liveFrontDeskEntities() {
        return getLiveEntities(FrontDeskQuery.INSTANCE);
    }

    /**
     * Default-argument bridge. When bit 1 of mask is set, skipModuleIds is replaced by an empty
     * array before delegating. marker is ignored.
     */
    public static d13 liveEntitiesExceptDefault(RemoteEntityQueries remoteEntityQueries, String[] skipModuleIds, int mask, Object marker) {
        if ((mask & 1) != 0) {
            skipModuleIds = new String[0];
        }
        return remoteEntityQueries.liveEntitiesExcept(skipModuleIds);
    }

    public final d13<List<ModuleModel>> liveEntitiesExcept(String... skipModuleIds) {
        c34.g(skipModuleIds, "skipModuleIds");
        return getLiveEntities(new ExceptIdsQuery(skipModuleIds));
    }

    /**
     * Adds one "remoteId" condition per id, in array order. An empty array adds none, so every
     * ModuleEntity is matched.
     */
    private final d13<List<ModuleModel>> queryAllRemoteIds(String[] remoteIds, Realm realm) {
        RealmQuery query = realm.where(ModuleEntity.class);
        for (String remoteId : remoteIds) {
            query.notEqualTo("remoteId", remoteId);
        }

        RealmResults<ModuleEntity> results = query.findAllAsync();
        d13 flowable = results.asFlowable();

        // Result sets are dropped until loaded, so no list is built from a query that has not
        // finished.
        Function1 filter = RealmLoadedFilter.INSTANCE;
        d13 filtered = flowable.G(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = ListLoadedFlatMapper.INSTANCE;
        d13 observable = filtered.K(obj -> (bt6) mapper.invoke(obj));

        c34.f(observable, "flatMap(...)");
        return observable;
    }

    public final d13<ModuleModel> liveEntityById(String id) {
        c34.g(id, "id");
        return getLiveEntities(new EntityByIdQuery(id));
    }

    /**
     * Watches the entity whose remoteId matches. An emission passes only while the entity is
     * loaded and valid, and each one becomes a new ModuleModel.
     */
    private final d13<ModuleModel> findByRemoteId(String remoteId, Realm realm) {
        RealmQuery query = realm.where(ModuleEntity.class);
        ModuleEntity entity = (ModuleEntity) query.equalTo("remoteId", remoteId).findFirstAsync();
        d13 asFlowable = entity.asFlowable();

        Function1 filter = LoadedValidFilter.INSTANCE;
        d13 filtered = asFlowable.G(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = EntityMapper.INSTANCE;
        d13 mapped = filtered.T(obj -> (ModuleModel) mapper.invoke(obj));

        c34.f(mapped, "map(...)");
        return mapped;
    }

    // Accessors used by the query lambdas.
    public static final d13 querySyncFailedStatic(RemoteEntityQueries remoteEntityQueries, Realm realm) {
        return remoteEntityQueries.querySyncFailed(realm);
    }

    public static final d13 queryAnyRemoteIdsStatic(RemoteEntityQueries remoteEntityQueries, String[] remoteIds, Realm realm) {
        return remoteEntityQueries.queryAnyRemoteIds(remoteIds, realm);
    }

    /**
     * Passes the whole array to one condition, unlike queryAllRemoteIds, which adds one condition
     * per id.
     */
    private final d13<List<ModuleModel>> queryAnyRemoteIds(String[] remoteIds, Realm realm) {
        d13 results = realm.where(ModuleEntity.class)
                .in("remoteId", remoteIds)
                .findAllAsync()
                .asFlowable();

        Function1 filter = InRemoteIdsFilter.INSTANCE;
        d13 filtered = results.G(obj -> (Boolean) filter.invoke(obj));

        Function1 mapper = InRemoteIdsFlatMapper.INSTANCE;
        d13 observable = filtered.K(obj -> (bt6) mapper.invoke(obj));

        c34.f(observable, "flatMap(...)");
        return observable;
    }

    public static final d13 queryAllRemoteIdsStatic(RemoteEntityQueries remoteEntityQueries, String[] remoteIds, Realm realm) {
        return remoteEntityQueries.queryAllRemoteIds(remoteIds, realm);
    }

    public static final d13 findByRemoteIdStatic(RemoteEntityQueries remoteEntityQueries, String remoteId, Realm realm) {
        return remoteEntityQueries.findByRemoteId(remoteId, realm);
    }
}
