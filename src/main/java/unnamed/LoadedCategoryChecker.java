/*
 * Filter for queryRootCategories that passes an async category result only once Realm reports it
 * loaded, which hides the empty snapshot seen before that.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class LoadedCategoryChecker extends KotlinLambda<Boolean>
        implements Function1<RealmResults<RealmCategory>, Boolean> {
    public static final LoadedCategoryChecker INSTANCE = new LoadedCategoryChecker();

    LoadedCategoryChecker() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<RealmCategory> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}
