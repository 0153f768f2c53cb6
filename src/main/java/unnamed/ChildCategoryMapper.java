/*
 * Converts one Realm child category row into a MaintenanceRequestCategory; ChildCategoryListMapper
 * applies it to every row from the parentLocalId query, as CategoryMapper does for roots.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestCategory;

import kotlin.jvm.functions.Function1;

final class ChildCategoryMapper extends KotlinLambda<MaintenanceRequestCategory>
        implements Function1<RealmCategory, MaintenanceRequestCategory> {
    public static final ChildCategoryMapper INSTANCE = new ChildCategoryMapper();

    ChildCategoryMapper() {
        super(1);
    }

    @Override
    public final MaintenanceRequestCategory invoke(RealmCategory it) {
        Preconditions.checkNotNullParameter(it, "it");
        return new MaintenanceRequestCategory(it);
    }
}
