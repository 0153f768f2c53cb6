/*
 * Group body that PendingRequestCounter passes to ResourceUtils.group. It matches requests flagged
 * isCreated or isUpdated, meaning new or edited locally and not yet confirmed by the server.
 */
package unnamed;

import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class PendingRequestGroupQuery extends KotlinLambda implements Function1 {
    public static final PendingRequestGroupQuery INSTANCE = new PendingRequestGroupQuery();

    public PendingRequestGroupQuery() {
        super(1);
    }

    public final void apply(RealmQuery<RealmRequest> query) {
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
