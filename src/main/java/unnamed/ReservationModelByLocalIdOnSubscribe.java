/*
 * Emits, once, the stored reservation with a given localId as an AmenityReservationModel, or
 * NoSuchElementException when none is stored. Unlike ReservationByLocalIdOnSubscribe, it builds
 * the model inside the try block, before the query's Realm instance reaches qb1.a. Two default
 * instances are opened per call, and the one not used by the query is closed last.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.NoSuchElementException;

public final class ReservationModelByLocalIdOnSubscribe<T> implements cd8 {

    final RealmRepository repository;
    final String reservationId;

    public ReservationModelByLocalIdOnSubscribe(RealmRepository repository, String reservationId) {
        this.repository = repository;
        this.reservationId = reservationId;
    }

    @Override
    public final void a(oc8 emitter) {
        c34.g(emitter, "emitter");
        Realm realm = Realm.getDefaultInstance();
        String localId = this.reservationId;
        Realm queryRealm = Realm.getDefaultInstance();
        nc9 result;
        AmenityReservationModel reservation;
        Throwable failure = null;

        try {
            RealmQuery query = queryRealm.where(BlAmenityReservation.class).equalTo("localId", localId);
            c34.d(query);
            RealmObject found = (RealmObject) query.findFirst();
            result = null;
            if (found != null) {
                BlAmenityReservation blAmenityReservation = (BlAmenityReservation) found;
                reservation = new AmenityReservationModel(blAmenityReservation);
            } else {
                reservation = null;
            }
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            qb1.a(queryRealm, failure);
        }

        if (reservation != null) {
            emitter.onSuccess(reservation);
            result = nc9.a;
        }

        // Reached only when no match was found, because a successful emission sets result.
        if (result == null) {
            emitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
        }

        realm.close();
    }

}
