/*
 * Converts one Realm category row into a MaintenanceRequestCategory; CategoryListMapper applies it
 * to every row of a root category snapshot, keeping their order.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import kotlin.jvm.functions.Function1;

final class CategoryMapper extends KotlinLambda<MaintenanceRequestCategory>
        implements Function1<RealmCategory, MaintenanceRequestCategory> {
    public static final CategoryMapper INSTANCE = new CategoryMapper();

    CategoryMapper() {
        super(1);
    }

    @Override
    public final MaintenanceRequestCategory invoke(RealmCategory it) {
        Preconditions.checkNotNullParameter(it, "it");
        return new MaintenanceRequestCategory(it);
    }
}
