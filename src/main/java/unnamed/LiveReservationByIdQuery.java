/*
 * Builds a stream for one reservation on the Realm handed in by getLiveEntities. It runs an async
 * query on localId, tests the results with IsLoadedFilter to recognise the not-yet-loaded state,
 * and maps them through FirstReservationMapper into a model. Once the query has loaded with no
 * match, the mapping throws, so the stream fails rather than emitting nothing.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import io.reactivex.Flowable;

final class LiveReservationByIdQuery extends zl4<Flowable<AmenityReservationModel>> implements Function1<Realm, Flowable<AmenityReservationModel>> {
    final String reservationId;

    LiveReservationByIdQuery(String reservationId) {
        super(1);
        this.reservationId = reservationId;
    }

    private static final boolean filterByPredicate(Function1 tmp0, Object p0) {
        c34.g(tmp0, "$tmp0");
        return (Boolean) tmp0.invoke(p0);
    }

    private static final AmenityReservationModel mapToReservation(Function1 tmp0, Object p0) {
        c34.g(tmp0, "$tmp0");
        return (AmenityReservationModel) tmp0.invoke(p0);
    }

    @Override
    public final Flowable<AmenityReservationModel> invoke(Realm realm) {
        c34.g(realm, "realm");
        Flowable reservations = realm.where(BlAmenityReservation.class).equalTo("localId", this.reservationId).findAllAsync().i();
        Function1 isLoaded = IsLoadedFilter.INSTANCE;
        Flowable loadedReservations = reservations.filter((o) -> filterByPredicate(isLoaded, o));
        Function1 firstReservation = new FirstReservationMapper(this.reservationId);
        Flowable mapped = loadedReservations.map((o) -> mapToReservation(firstReservation, o));
        c34.f(mapped, "map(...)");
        return mapped;
    }

}
