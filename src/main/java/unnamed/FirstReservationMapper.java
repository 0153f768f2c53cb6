/*
 * Turns a loaded result set for one local id into a model. When CollectionsKt.Z yields null, the mapper
 * throws NoSuchElementException naming the id, and the surrounding stream fails.
 */
package unnamed;

import io.realm.RealmResults;

import java.util.NoSuchElementException;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

final class FirstReservationMapper extends zl4<AmenityReservationModel> implements Function1<RealmResults<BlAmenityReservation>, AmenityReservationModel> {
    final String reservationId;

    FirstReservationMapper(String reservationId) {
        super(1);
        this.reservationId = reservationId;
    }

    @Override
    public final AmenityReservationModel invoke(RealmResults<BlAmenityReservation> it) {
        c34.g(it, "it");
        BlAmenityReservation reservation = CollectionsKt.firstOrNull(it);
        if (reservation == null) {
            throw new NoSuchElementException("Cannot find reservation by id: " + this.reservationId);
        }

        return new AmenityReservationModel(reservation);
    }

}
