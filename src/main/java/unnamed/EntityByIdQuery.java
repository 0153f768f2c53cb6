/*
 * Realm-to-stream function built per id by liveEntityById; invoke returns the live stream of the
 * module whose remoteId equals that id, through findByRemoteIdStatic.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import io.realm.Realm;
import io.reactivex.Flowable;

final class EntityByIdQuery extends zl4<Flowable<ModuleModel>> implements Function1<Realm, Flowable<ModuleModel>> {
        final String id;

        EntityByIdQuery(String id) {
            super(1);
            this.id = id;
        }

        @Override
        public final Flowable<ModuleModel> invoke(Realm it) {
            c34.g(it, "it");
            return RemoteEntityQueries.findByRemoteIdStatic(RemoteEntityQueries.INSTANCE, id, it);
        }
    }
