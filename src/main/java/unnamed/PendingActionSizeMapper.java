/*
 * Maps each loaded snapshot of pending actions to its row count; PendingActionCounter emits it
 * again on every change, so three pending actions emit 3.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

public final class PendingActionSizeMapper extends KotlinLambda<Integer>
        implements Function1<RealmResults<RealmAction>, Integer> {
    public static final PendingActionSizeMapper INSTANCE = new PendingActionSizeMapper();

    public PendingActionSizeMapper() {
        super(1);
    }

    @Override
    public final Integer invoke(RealmResults<RealmAction> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.size();
    }
}
