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
import io.reactivex.Flowable;

public final class PendingActionCounter extends KotlinLambda<Flowable<Integer>>
        implements Function1<Realm, Flowable<Integer>> {
    public PendingActionCounter() {
        super(1);
    }

    @Override
    public final Flowable<Integer> invoke(Realm realm) {
        Preconditions.checkNotNullParameter(realm, "realm");
        RealmQuery query = realm.where(RealmAction.class);
        Preconditions.checkNotNullExpressionValue(query, "where(...)");
        Flowable actions = ResourceUtils.group(query, PendingActionGroupQuery.INSTANCE).findAllAsync().asFlowable();
        PendingActionLoadedChecker loadedCheck = PendingActionLoadedChecker.INSTANCE;
        Flowable loadedActions = actions.filter(new PredicateAdapter(loadedCheck));
        PendingActionSizeMapper sizeMapper = PendingActionSizeMapper.INSTANCE;
        Flowable count = loadedActions.map(new FunctionApplier(sizeMapper));
        Preconditions.checkNotNullExpressionValue(count, "map(...)");
        return count;
    }
}
