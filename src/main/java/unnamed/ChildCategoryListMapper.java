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

final class ChildCategoryListMapper extends KotlinLambda<EventSource<? extends List<MaintenanceRequestCategory>>>
        implements Function1<RealmResults<RealmCategory>, EventSource<? extends List<MaintenanceRequestCategory>>> {
    public static final ChildCategoryListMapper INSTANCE = new ChildCategoryListMapper();

    ChildCategoryListMapper() {
        super(1);
    }

    @Override
    public final EventSource<? extends List<MaintenanceRequestCategory>> invoke(RealmResults<RealmCategory> it) {
        Preconditions.checkNotNullParameter(it, "it");
        EventStream categories = EventStream.fromIterable(it);
        Function1 mapper = ChildCategoryMapper.INSTANCE;
        return categories.map(item -> (MaintenanceRequestCategory) mapper.invoke(item)).toList().H();
    }
}
