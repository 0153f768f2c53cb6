/*
 * Shared function used by queryAnyRemoteIds to turn one loaded result set into a Publisher that
 * emits exactly one list.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function1;

import io.realm.RealmResults;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class InRemoteIdsFlatMapper extends zl4<Publisher<? extends List<? extends ModuleModel>>> implements Function1<RealmResults<ModuleEntity>, Publisher<? extends List<? extends ModuleModel>>> {
    public static final InRemoteIdsFlatMapper INSTANCE = new InRemoteIdsFlatMapper();

    InRemoteIdsFlatMapper() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<ModuleModel>> invoke(RealmResults<ModuleEntity> it) {
        c34.g(it, "it");
        // fromIterable walks the results, each entity is mapped to a ModuleModel, and toList
        // collects them when iteration ends; an empty result set still emits one empty list.
        Flowable source = Flowable.fromIterable(it);
        Function1 mapper = InRemoteIdsEntityMapper.INSTANCE;
        Flowable entities = source.map(obj -> (ModuleModel) mapper.invoke(obj));
        return (Publisher<? extends List<ModuleModel>>) entities.toList().toFlowable();
    }
}
