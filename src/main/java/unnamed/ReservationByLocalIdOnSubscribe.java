/*
 * Emits, once, the stored BlAmenityReservation whose localId matches reservationId, or an error
 * when none is stored. Each call opens two default Realm instances: one is used for the query and
 * handed to qb1.a in the finally block, and the other is closed at the end. The emitted object is
 * the one the query returned, not a model copy.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.NoSuchElementException;

public final class ReservationByLocalIdOnSubscribe<T> implements cd8 {

    final RealmRepository repository;
    final String reservationId;

    public ReservationByLocalIdOnSubscribe(RealmRepository repository, String reservationId) {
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
        BlAmenityReservation reservation;
        Throwable failure = null;

        try {
            RealmQuery query = queryRealm.where(BlAmenityReservation.class).equalTo("localId", localId);
            c34.d(query);
            RealmObject found = (RealmObject) query.findFirst();
            result = null;
            if (found != null) {
                reservation = (BlAmenityReservation) found;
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

        // result stays null unless onSuccess ran, so exactly one of onSuccess and onError is
        // called when the query does not throw.
        if (result == null) {
            emitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
        }

        realm.close();
    }

}
