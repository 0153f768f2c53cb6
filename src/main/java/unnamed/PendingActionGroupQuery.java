/*
 * Group body that PendingActionCounter passes to ResourceUtils.group. It matches actions flagged
 * isCreated or isUpdated, that is, any action whose local changes haven't yet been confirmed by
 * the server.
 */
package unnamed;

import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PendingActionGroupQuery extends KotlinLambda implements Function1 {
    public static final PendingActionGroupQuery INSTANCE = new PendingActionGroupQuery();

    public PendingActionGroupQuery() {
        super(1);
    }

    public final void apply(RealmQuery<RealmAction> query) {
        Preconditions.checkNotNullParameter(query, "$this$group");
        Boolean flag = Boolean.TRUE;
        query.equalTo("isCreated", flag);
        query.or();
        query.equalTo("isUpdated", flag);
    }

    @Override
    public Object invoke(Object query) {
        apply((RealmQuery) query);
        return Unit.INSTANCE;
    }
}
