/*
 * Works like CategoryListLoader, but for children. It keeps the parent local id given to
 * getChildCategories and, once getLiveEntities supplies a realm, returns queryChildCategories for
 * that parent, matching rows whose parentLocalId equals it.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.Flowable;

final class ChildCategoryListLoader extends KotlinLambda<Flowable<List<MaintenanceRequestCategory>>>
        implements Function1<Realm, Flowable<List<MaintenanceRequestCategory>>> {
    final MaintenanceRequestManager manager;
    final String parentId;

    ChildCategoryListLoader(MaintenanceRequestManager manager, String parentId) {
        super(1);
        this.manager = manager;
        this.parentId = parentId;
    }

    @Override
    public final Flowable<List<MaintenanceRequestCategory>> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        return MaintenanceRequestManager.loadChildCategories(manager, parentId, it);
    }
}
