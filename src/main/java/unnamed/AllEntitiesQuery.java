/*
 * Realm-to-stream function, held as one shared instance and passed to getLiveEntities by
 * liveAllEntities; each call returns the live list of modules whose syncFailed flag is true.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.Realm;
import io.reactivex.Flowable;

final class AllEntitiesQuery extends zl4<Flowable<List<ModuleModel>>> implements Function1<Realm, Flowable<List<ModuleModel>>> {
    public static final AllEntitiesQuery INSTANCE = new AllEntitiesQuery();

    AllEntitiesQuery() {
        super(1);
    }

    @Override
    public final Flowable<List<ModuleModel>> invoke(Realm it) {
        c34.g(it, "it");
        return RemoteEntityQueries.querySyncFailedStatic(RemoteEntityQueries.INSTANCE, it);
    }
}
