/*
 * Lets ActionListLoader skip emissions of its async action query until the results are loaded, so
 * the first list emitted reflects the stored actions.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class LoadedActionChecker extends KotlinLambda<Boolean> implements Function1<RealmResults<RealmAction>, Boolean> {
    public static final LoadedActionChecker INSTANCE = new LoadedActionChecker();

    LoadedActionChecker() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<RealmAction> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}
