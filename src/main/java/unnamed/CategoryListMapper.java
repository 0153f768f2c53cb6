/*
 * Turns one loaded snapshot of root categories into a single list emission. The rows are streamed,
 * mapped one by one with CategoryMapper, collected with toList and returned through H() so that
 * queryRootCategories can flatMap them. Each new Realm snapshot yields a new complete list.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class CategoryListMapper
        extends KotlinLambda<Publisher<? extends List<? extends MaintenanceRequestCategory>>>
        implements Function1<RealmResults<RealmCategory>, Publisher<? extends List<? extends MaintenanceRequestCategory>>> {
    public static final CategoryListMapper INSTANCE = new CategoryListMapper();

    CategoryListMapper() {
        super(1);
    }

    @Override
    public final Publisher<? extends List<MaintenanceRequestCategory>> invoke(RealmResults<RealmCategory> it) {
        Preconditions.checkNotNullParameter(it, "it");
        Flowable categories = Flowable.fromIterable(it);
        Function1 mapper = CategoryMapper.INSTANCE;
        return categories.map(item -> (MaintenanceRequestCategory) mapper.invoke(item)).toList().toFlowable();
    }
}
