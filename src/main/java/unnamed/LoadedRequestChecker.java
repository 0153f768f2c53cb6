/*
 * Filter that queryRequests uses to drop emissions of its async Realm query until the results are
 * loaded, so subscribers don't get an empty list first.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class LoadedRequestChecker extends KotlinLambda<Boolean> implements Function1<RealmResults<RealmRequest>, Boolean> {
    public static final LoadedRequestChecker INSTANCE = new LoadedRequestChecker();

    LoadedRequestChecker() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<RealmRequest> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}
