/*
 * Same loaded check as LoadedCategoryChecker, but used by queryChildCategories, so a child list is
 * only emitted after the async query has finished.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class LoadedCategoryChecker2 extends KotlinLambda<Boolean>
        implements Function1<RealmResults<RealmCategory>, Boolean> {
    public static final LoadedCategoryChecker2 INSTANCE = new LoadedCategoryChecker2();

    LoadedCategoryChecker2() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<RealmCategory> it) {
        Preconditions.checkNotNullParameter(it, "it");
        return it.isLoaded();
    }
}
