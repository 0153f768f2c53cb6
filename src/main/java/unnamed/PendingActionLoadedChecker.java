/*
 * Filter that lets PendingActionCounter emit a count only after its async action query has loaded,
 * so no 0 is emitted merely because loading hasn't finished.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

public final class PendingActionLoadedChecker extends KotlinLambda<Boolean>
        implements Function1<RealmResults<RealmAction>, Boolean> {
    public static final PendingActionLoadedChecker INSTANCE = new PendingActionLoadedChecker();

    public PendingActionLoadedChecker() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<RealmAction> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}
