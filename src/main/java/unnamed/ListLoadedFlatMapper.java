package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.RealmResults;

/**
 * Collects every entity of one loaded result set into a single list of ModuleModel. Each element
 * is built by ListEntityMapper, and the list is handed back as one inner source.
 */
final class ListLoadedFlatMapper extends zl4<bt6<? extends List<? extends ModuleModel>>> implements Function1<RealmResults<ModuleEntity>, bt6<? extends List<? extends ModuleModel>>> {
    public static final ListLoadedFlatMapper INSTANCE = new ListLoadedFlatMapper();

    ListLoadedFlatMapper() {
        super(1);
    }

    @Override
    public final bt6<? extends List<ModuleModel>> invoke(RealmResults<ModuleEntity> it) {
        c34.g(it, "it");
        d13 source = d13.P(it);
        Function1 mapper = ListEntityMapper.INSTANCE;
        d13 entities = source.T(obj -> (ModuleModel) mapper.invoke(obj));
        return (bt6<? extends List<ModuleModel>>) entities.o0().H();
    }
}
