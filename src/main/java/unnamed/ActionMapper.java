/*
 * Wraps one Realm action as a MaintenanceRequestAction; ActionListMapper applies it to each row,
 * so the list keeps the query's sort by isCreated, then postDate.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestAction;

import kotlin.jvm.functions.Function1;

final class ActionMapper extends KotlinLambda<MaintenanceRequestAction>
        implements Function1<RealmAction, MaintenanceRequestAction> {
    public static final ActionMapper INSTANCE = new ActionMapper();

    ActionMapper() {
        super(1);
    }

    @Override
    public final MaintenanceRequestAction invoke(RealmAction it) {
        Preconditions.checkNotNullParameter(it, "it");
        return new MaintenanceRequestAction(it);
    }
}
