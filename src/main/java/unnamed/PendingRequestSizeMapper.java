/*
 * Maps each loaded snapshot of pending requests to its row count; a request matching several
 * conditions is still one row, so it adds 1.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

public final class PendingRequestSizeMapper extends KotlinLambda<Integer>
        implements Function1<RealmResults<RealmRequest>, Integer> {
    public static final PendingRequestSizeMapper INSTANCE = new PendingRequestSizeMapper();

    public PendingRequestSizeMapper() {
        super(1);
    }

    @Override
    public final Integer invoke(RealmResults<RealmRequest> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.size();
    }
}
