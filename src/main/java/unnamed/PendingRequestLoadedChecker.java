/*
 * Filter that lets PendingRequestCounter emit only after its async request query has loaded, so no
 * 0 is emitted merely because loading hasn't finished.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

public final class PendingRequestLoadedChecker extends KotlinLambda<Boolean>
        implements Function1<RealmResults<RealmRequest>, Boolean> {
    public static final PendingRequestLoadedChecker INSTANCE = new PendingRequestLoadedChecker();

    public PendingRequestLoadedChecker() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<RealmRequest> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}
