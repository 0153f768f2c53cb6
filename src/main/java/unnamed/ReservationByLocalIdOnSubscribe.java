/*
 * Emits, once, the stored BlAmenityReservation whose localId matches reservationId, or an error
 * when none is stored. Each call opens two default Realm instances: one is used for the query and
 * handed to CloseableKt.a in the finally block, and the other is closed at the end. The emitted object is
 * an unmanaged copy of the one the query returned.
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

public final class ReservationByLocalIdOnSubscribe<T> implements SingleOnSubscribe {

    final RealmRepository repository;
    final String reservationId;

    public ReservationByLocalIdOnSubscribe(RealmRepository repository, String reservationId) {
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
        BlAmenityReservation reservation;
        Throwable failure = null;

        try {
            RealmQuery query = queryRealm.where(BlAmenityReservation.class).equalTo("localId", localId);
            c34.d(query);
            RealmObject found = (RealmObject) query.findFirst();
            result = null;
            if (found != null) {
                reservation = (BlAmenityReservation) queryRealm.copyFromRealm(found);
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

        // result stays null unless onSuccess ran, so exactly one of onSuccess and onError is
        // called when the query does not throw.
        if (result == null) {
            emitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
        }

        realm.close();
    }

}
