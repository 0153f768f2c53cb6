/*
 * Predicate that lets through only those Realm result sets whose asynchronous query has finished
 * loading.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class IsLoadedFilter extends KotlinLambda<Boolean> implements Function1<RealmResults<BlAmenity>, Boolean> {

	public static final IsLoadedFilter INSTANCE;

	IsLoadedFilter() {
		super(1);
	}

	static {
		INSTANCE = new IsLoadedFilter();
	}

	@Override
	public final Boolean invoke(final RealmResults<BlAmenity> results) {
		return results.isLoaded();
	}
}
