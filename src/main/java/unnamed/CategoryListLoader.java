/*
 * Adapter that repositoryHelper.getLiveEntities calls with a realm; it returns queryRootCategories
 * on that realm through the manager's static accessor. getRootCategories creates one for each flag
 * value that is true.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.Flowable;

final class CategoryListLoader extends KotlinLambda<Flowable<List<MaintenanceRequestCategory>>>
        implements Function1<Realm, Flowable<List<MaintenanceRequestCategory>>> {
    final MaintenanceRequestManager manager;

    CategoryListLoader(MaintenanceRequestManager manager) {
        super(1);
        this.manager = manager;
    }

    @Override
    public final Flowable<List<MaintenanceRequestCategory>> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        return MaintenanceRequestManager.loadRootCategories(manager, it);
    }
}
