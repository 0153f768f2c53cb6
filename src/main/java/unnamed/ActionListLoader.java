/*
 * Builds the live action list for one request from the realm that repositoryHelper.getLiveEntities
 * supplies. It runs an async query on requestLocalId, filters to loaded results and maps them to
 * model lists. getRequestActions uses it when the beta flag is on; the request id is fixed at
 * construction.
 */
package unnamed;

import com.welravia.mainapp.requests.model.MaintenanceRequestAction;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.List;

import kotlin.jvm.functions.Function1;

final class ActionListLoader extends KotlinLambda<EventStream<List<MaintenanceRequestAction>>>
        implements Function1<Realm, EventStream<List<MaintenanceRequestAction>>> {
    final String requestLocalId;

    ActionListLoader(String requestLocalId) {
        super(1);
        this.requestLocalId = requestLocalId;
    }

    @Override
    public final EventStream<List<MaintenanceRequestAction>> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmAction.class).equalTo("requestLocalId", requestLocalId);
        SortOrder order = SortOrder.DESCENDING;
        // Both keys sort descending, so actions still flagged isCreated come before synced ones,
        // and within each group the newest postDate comes first.
        EventStream actions = query.sort("isCreated", order, "postDate", order).findAllAsync().asFlowable();
        Function1 loadedCheck = LoadedActionChecker.INSTANCE;
        EventStream loadedActions = actions.filter(results -> (Boolean) loadedCheck.invoke(results));
        Function1 listMapper = ActionListMapper.INSTANCE;
        EventStream result = loadedActions.flatMap(results -> (EventSource) listMapper.invoke(results));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }
}
