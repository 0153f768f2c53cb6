/*
 * Predicate used by queryAnyRemoteIds that passes a result set only once Realm has finished the
 * async query, dropping the initial unloaded emission.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class InRemoteIdsFilter extends zl4<Boolean> implements Function1<RealmResults<ModuleEntity>, Boolean> {
    public static final InRemoteIdsFilter INSTANCE = new InRemoteIdsFilter();

    InRemoteIdsFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<ModuleEntity> it) {
        c34.g(it, "it");
        return it.isLoaded();
    }
}
