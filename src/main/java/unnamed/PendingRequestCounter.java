/*
 * Live count of requests with anything left to sync, for getPendingRequestCount. The grouped
 * isCreated or isUpdated test is or-ed with conditions on linked attachments. The query runs
 * asynchronously, and each loaded snapshot is mapped to its size, so every change yields a new
 * count.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;
import io.reactivex.Flowable;

public final class PendingRequestCounter extends KotlinLambda<Flowable<Integer>>
        implements Function1<Realm, Flowable<Integer>> {
    public PendingRequestCounter() {
        super(1);
    }

    @Override
    public final Flowable<Integer> invoke(Realm realm) {
        Preconditions.checkNotNullParameter(realm, "realm");
        RealmQuery query = realm.where(RealmRequest.class);
        Preconditions.checkNotNullExpressionValue(query, "where(...)");
        RealmQuery groupedQuery = ResourceUtils.group(query, PendingRequestGroupQuery.INSTANCE);
        // or() and equalTo change the same query object and return it, so groupedQuery, which
        // findAllAsync runs, already contains the attachment conditions added through
        // attachmentQuery.
        RealmQuery attachmentQuery = groupedQuery.or();
        Boolean flag = Boolean.TRUE;
        // also counts requests whose attachments still wait to be deleted or uploaded
        attachmentQuery.equalTo("attachments.isDeleted", flag).or().equalTo("attachments.isCreated", flag);
        Flowable requests = groupedQuery.findAllAsync().asFlowable();
        PendingRequestLoadedChecker loadedCheck = PendingRequestLoadedChecker.INSTANCE;
        Flowable loadedRequests = requests.filter(new PredicateAdapter(loadedCheck));
        PendingRequestSizeMapper sizeMapper = PendingRequestSizeMapper.INSTANCE;
        Flowable count = loadedRequests.map(new FunctionApplier(sizeMapper));
        Preconditions.checkNotNullExpressionValue(count, "map(...)");
        return count;
    }
}
