/*
 * Same loaded check as IsLoadedPredicate, as a separate singleton used by
 * LiveReservationByIdQuery. It returns true only once the async query's results have loaded.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class IsLoadedFilter extends zl4<Boolean> implements Function1<RealmResults<BlAmenityReservation>, Boolean> {

    public static final IsLoadedFilter INSTANCE = new IsLoadedFilter();

    IsLoadedFilter() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<BlAmenityReservation> it) {
        c34.g(it, "it");
        return it.isLoaded();
    }

}
