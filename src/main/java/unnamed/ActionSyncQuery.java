/*
 * Selects actions still flagged isCreated, which saveNewAction writes and the server hasn't yet
 * confirmed. syncCreatedActions feeds them to createAction, and ActionSyncApplier clears the flag.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

final class ActionSyncQuery extends KotlinLambda<RealmQuery<RealmAction>>
        implements Function1<Realm, RealmQuery<RealmAction>> {
    public static final ActionSyncQuery INSTANCE = new ActionSyncQuery();

    ActionSyncQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<RealmAction> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmAction.class).equalTo("isCreated", Boolean.TRUE);
        Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}
