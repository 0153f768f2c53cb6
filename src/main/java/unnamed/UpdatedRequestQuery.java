/*
 * Selects requests edited locally (isUpdated) that already exist on the server (isCreated false).
 * syncUpdatedRequests pushes them and RequestUpdateApplier clears isUpdated. Excluding isCreated
 * rows keeps a new request from being sent as an update before syncRequests creates it.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

final class UpdatedRequestQuery extends KotlinLambda<RealmQuery<RealmRequest>>
        implements Function1<Realm, RealmQuery<RealmRequest>> {
    public static final UpdatedRequestQuery INSTANCE = new UpdatedRequestQuery();

    UpdatedRequestQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<RealmRequest> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmRequest.class).equalTo("isUpdated", Boolean.TRUE)
                .equalTo("isCreated", Boolean.FALSE);
        Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}
