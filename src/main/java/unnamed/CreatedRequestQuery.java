/*
 * Selects every RealmRequest still flagged isCreated, meaning created locally and not yet
 * confirmed by createRequest. syncRequests hands it to changeRemoteEntity, and RequestSyncApplier
 * clears the flag so each request is sent until one response succeeds.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

final class CreatedRequestQuery extends KotlinLambda<RealmQuery<RealmRequest>>
        implements Function1<Realm, RealmQuery<RealmRequest>> {
    public static final CreatedRequestQuery INSTANCE = new CreatedRequestQuery();

    CreatedRequestQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<RealmRequest> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmRequest.class).equalTo("isCreated", Boolean.TRUE);
        Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}
