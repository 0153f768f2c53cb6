/*
 * Live count of actions with pending local changes, for getPendingActionCount. It builds the query
 * with PendingActionGroupQuery (isCreated or isUpdated), runs it asynchronously, drops unloaded
 * snapshots and maps each loaded one to its size. Every Realm change to matching rows produces a
 * new count.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

public final class PendingActionCounter extends KotlinLambda<EventStream<Integer>>
        implements Function1<Realm, EventStream<Integer>> {
    public PendingActionCounter() {
        super(1);
    }

    @Override
    public final EventStream<Integer> invoke(Realm realm) {
        Preconditions.checkNotNullParameter(realm, "realm");
        RealmQuery query = realm.where(RealmAction.class);
        Preconditions.checkNotNullExpressionValue(query, "where(...)");
        EventStream actions = ResourceUtils.group(query, PendingActionGroupQuery.INSTANCE).findAllAsync().asFlowable();
        PendingActionLoadedChecker loadedCheck = PendingActionLoadedChecker.INSTANCE;
        EventStream loadedActions = actions.filter(new RealmRepository.PredicateAdapter(loadedCheck));
        PendingActionSizeMapper sizeMapper = PendingActionSizeMapper.INSTANCE;
        EventStream count = loadedActions.map(new RealmRepository.FunctionApplier(sizeMapper));
        Preconditions.checkNotNullExpressionValue(count, "map(...)");
        return count;
    }
}
