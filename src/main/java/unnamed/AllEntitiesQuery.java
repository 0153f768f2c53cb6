package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.Realm;

/**
 * Query object behind liveAllEntities. It runs the syncFailed query against the Realm supplied by
 * getLiveEntities.
 */
final class AllEntitiesQuery extends zl4<d13<List<ModuleModel>>> implements Function1<Realm, d13<List<ModuleModel>>> {
    public static final AllEntitiesQuery INSTANCE = new AllEntitiesQuery();

    AllEntitiesQuery() {
        super(1);
    }

    @Override
    public final d13<List<ModuleModel>> invoke(Realm it) {
        c34.g(it, "it");
        return RemoteEntityQueries.querySyncFailedStatic(RemoteEntityQueries.INSTANCE, it);
    }
}
