/*
 * Emits, once, the stored reservation with a given localId as an AmenityReservationModel, or
 * NoSuchElementException when none is stored. Unlike ReservationByLocalIdOnSubscribe, it builds
 * the model inside the try block, before the query's Realm instance reaches CloseableKt.a. Two default
 * instances are opened per call, and the one not used by the query is closed last.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.NoSuchElementException;
import io.reactivex.SingleOnSubscribe;
import kotlin.Unit;
import io.reactivex.SingleEmitter;
import kotlin.io.CloseableKt;

public final class ReservationModelByLocalIdOnSubscribe<T> implements SingleOnSubscribe {

    final RealmRepository repository;
    final String reservationId;

    public ReservationModelByLocalIdOnSubscribe(RealmRepository repository, String reservationId) {
        this.repository = repository;
        this.reservationId = reservationId;
    }

    @Override
    public final void subscribe(SingleEmitter emitter) {
        c34.g(emitter, "emitter");
        Realm realm = Realm.getDefaultInstance();
        String localId = this.reservationId;
        Realm queryRealm = Realm.getDefaultInstance();
        Unit result;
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
            CloseableKt.closeFinally(queryRealm, failure);
        }

        if (reservation != null) {
            emitter.onSuccess(reservation);
            result = Unit.INSTANCE;
        }

        // Reached only when no match was found, because a successful emission sets result.
        if (result == null) {
            emitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
        }

        realm.close();
    }

}
