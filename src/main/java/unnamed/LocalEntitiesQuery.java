/*
 * Shared Realm-to-stream function behind liveLocalEntities; invoke returns the live list of
 * modules whose remoteId is the id of local businesses, local offers or services.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.Realm;
import io.reactivex.Flowable;

final class LocalEntitiesQuery extends zl4<Flowable<List<ModuleModel>>> implements Function1<Realm, Flowable<List<ModuleModel>>> {
    public static final LocalEntitiesQuery INSTANCE = new LocalEntitiesQuery();

    LocalEntitiesQuery() {
        super(1);
    }

    @Override
    public final Flowable<List<ModuleModel>> invoke(Realm it) {
        c34.g(it, "it");
        // The type ids become strings to match the string remoteId field that queryAnyRemoteIds
        // filters with in.
        String[] remoteIds = new String[]{String.valueOf(ModuleModel.ModuleType.LOCAL_BUSINESSES.getId()),
                String.valueOf(ModuleModel.ModuleType.LOCAL_OFFERS.getId()),
                String.valueOf(ModuleModel.ModuleType.SERVICES.getId())};
        return RemoteEntityQueries.queryAnyRemoteIdsStatic(RemoteEntityQueries.INSTANCE, remoteIds, it);
    }
}
