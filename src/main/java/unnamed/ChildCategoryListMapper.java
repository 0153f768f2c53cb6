/*
 * Turns one loaded snapshot of child categories into a single list emission. The rows are
 * streamed, mapped with ChildCategoryMapper, collected with toList and returned through H() for
 * queryChildCategories to flatMap. Every change to the matching rows produces a fresh complete
 * list.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class ChildCategoryListMapper extends KotlinLambda<Publisher<? extends List<MaintenanceRequestCategory>>>
        implements Function1<RealmResults<RealmCategory>, Publisher<? extends List<MaintenanceRequestCategory>>> {
    public static final ChildCategoryListMapper INSTANCE = new ChildCategoryListMapper();

    ChildCategoryListMapper() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<MaintenanceRequestCategory>> invoke(RealmResults<RealmCategory> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable categories = Flowable.fromIterable(it);
        Function1 mapper = ChildCategoryMapper.INSTANCE;
        return categories.map(item -> (MaintenanceRequestCategory) mapper.invoke(item)).toList().toFlowable();
    }
}
