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
import io.realm.Sort;

import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class ActionListLoader extends KotlinLambda<Flowable<List<MaintenanceRequestAction>>>
        implements Function1<Realm, Flowable<List<MaintenanceRequestAction>>> {
    final String requestLocalId;

    ActionListLoader(String requestLocalId) {
        super(1);
        this.requestLocalId = requestLocalId;
    }

    @Override
    public final Flowable<List<MaintenanceRequestAction>> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmAction.class).equalTo("requestLocalId", requestLocalId);
        Sort order = Sort.DESCENDING;
        // Both keys sort descending, so actions still flagged isCreated come before synced ones,
        // and within each group the newest postDate comes first.
        Flowable actions = query.sort("isCreated", order, "postDate", order).findAllAsync().asFlowable();
        Function1 loadedCheck = LoadedActionChecker.INSTANCE;
        Flowable loadedActions = actions.filter(results -> (Boolean) loadedCheck.invoke(results));
        Function1 listMapper = ActionListMapper.INSTANCE;
        Flowable result = loadedActions.flatMap(results -> (Publisher) listMapper.invoke(results));
        Preconditions.checkNotNullExpressionValue(result, "flatMap(...)");
        return result;
    }
}
