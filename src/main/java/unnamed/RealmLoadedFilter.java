/*
 * Predicate used by queryAllRemoteIds that lets a result set through only after its async query
 * has loaded, so subscribers never see the initial unloaded results.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class RealmLoadedFilter extends zl4<Boolean> implements Function1<RealmResults<ModuleEntity>, Boolean> {
    public static final RealmLoadedFilter INSTANCE = new RealmLoadedFilter();

    RealmLoadedFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<ModuleEntity> it) {
        c34.g(it, "it");
        return it.isLoaded();
    }
}
