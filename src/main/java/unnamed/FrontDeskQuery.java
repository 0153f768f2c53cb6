/*
 * Shared Realm-to-stream function behind liveFrontDeskEntities; invoke returns the live list of
 * modules whose remoteId is the id of any of the five module types listed below.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.Realm;
import io.reactivex.Flowable;

final class FrontDeskQuery extends zl4<Flowable<List<ModuleModel>>> implements Function1<Realm, Flowable<List<ModuleModel>>> {
    public static final FrontDeskQuery INSTANCE = new FrontDeskQuery();

    FrontDeskQuery() {
        super(1);
    }

    @Override
    public final Flowable<List<ModuleModel>> invoke(Realm it) {
        c34.g(it, "it");
        // The type ids become strings because queryAnyRemoteIds matches them against the string
        // remoteId field; a type with no stored module simply adds nothing to the list.
        String[] remoteIds = new String[]{
                String.valueOf(ModuleModel.ModuleType.FRONT_DESK.getId()),
                String.valueOf(ModuleModel.ModuleType.BULLETIN_BOARD.getId()),
                String.valueOf(ModuleModel.ModuleType.MAINT_REQUEST.getId()),
                String.valueOf(ModuleModel.ModuleType.AMENITY_RESERVATIONS.getId()),
                String.valueOf(ModuleModel.ModuleType.DEV_AMENITY_RESERVATIONS.getId())
        };
        return RemoteEntityQueries.queryAnyRemoteIdsStatic(RemoteEntityQueries.INSTANCE, remoteIds, it);
    }
}
