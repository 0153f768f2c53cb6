/*
 * Singleton predicate that reports whether a RealmResults has finished loading. Results from
 * findAllAsync report false until their background query completes, which lets
 * createLiveReservationList tell that state apart.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class IsLoadedPredicate extends zl4<Boolean> implements Function1<RealmResults<BlAmenityReservation>, Boolean> {

    public static final IsLoadedPredicate INSTANCE = new IsLoadedPredicate();

    IsLoadedPredicate() {
        super(1);
    }

    @Override
    public final Boolean invoke(RealmResults<BlAmenityReservation> it) {
        c34.g(it, "it");
        return it.isLoaded();
    }
}
