/*
 * combineLatest function for getRequests. It returns the Realm-backed list when the beta flag is
 * true and the older repository's list otherwise. Both sources stay subscribed, so a flag change
 * swaps the lists without starting a new query.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequest;

import java.util.List;

import kotlin.jvm.functions.Function3;

final class RequestListCombiner extends KotlinLambda implements Function3 {
    public static final RequestListCombiner INSTANCE = new RequestListCombiner();

    RequestListCombiner() {
        super(3);
    }

    public final List<MaintenanceRequest> invoke(Boolean isBeta, List<MaintenanceRequest> old,
            List<MaintenanceRequest> newList) {
        Preconditions.checkNotNullParameter(isBeta, "isBeta");
        Preconditions.checkNotNullParameter(old, "old");
        Preconditions.checkNotNullParameter(newList, "new");
        return isBeta.booleanValue() ? newList : old;
    }

    @Override
    public Object invoke(Object isBeta, Object old, Object newList) {
        return invoke((Boolean) isBeta, (List) old, (List) newList);
    }
}
