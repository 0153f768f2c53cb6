/*
 * Realm-to-stream function built per call by liveEntitiesExcept; invoke returns the live list of
 * modules whose remoteId matches none of the stored ids, so an empty array yields every module.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.Realm;
import io.reactivex.Flowable;

final class ExceptIdsQuery extends zl4<Flowable<List<ModuleModel>>> implements Function1<Realm, Flowable<List<ModuleModel>>> {
        final String[] skipModuleIds;

        ExceptIdsQuery(String[] skipModuleIds) {
            super(1);
            this.skipModuleIds = skipModuleIds;
        }

        @Override
        public final Flowable<List<ModuleModel>> invoke(Realm it) {
            c34.g(it, "it");
            return RemoteEntityQueries.queryAllRemoteIdsStatic(RemoteEntityQueries.INSTANCE, skipModuleIds, it);
        }
    }
