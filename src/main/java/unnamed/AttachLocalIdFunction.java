/*
 * Takes the reservation returned by the server and sets on it the local id the caller looked it up
 * by. It then passes the reservation to U0 inside a transaction on a default Realm and returns a
 * model built from it.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;
import kotlin.io.CloseableKt;

final class AttachLocalIdFunction extends zl4<AmenityReservationModel> implements Function1<BlAmenityReservation, AmenityReservationModel> {
    final String reservationId;

    AttachLocalIdFunction(String reservationId) {
        super(1);
        this.reservationId = reservationId;
    }

    private static void attachLocalId(BlAmenityReservation remoteBlReservation, String reservationId, Realm e) {
        c34.g(remoteBlReservation, "$remoteBlReservation");
        c34.g(reservationId, "$reservationId");
        remoteBlReservation.setLocalId(reservationId);
        e.insertOrUpdate(remoteBlReservation);
    }

    @Override
    public final AmenityReservationModel invoke(BlAmenityReservation remoteBlReservation) {
        c34.g(remoteBlReservation, "remoteBlReservation");
        Realm realm = Realm.getDefaultInstance();
        String reservationId = this.reservationId;
        Throwable failure = null;

        AmenityReservationModel model;
        try {
            // The model is built only after the transaction returns, so a failure inside the
            // transaction propagates instead of producing a model.
            realm.executeTransaction((e) -> attachLocalId(remoteBlReservation, reservationId, e));
            model = new AmenityReservationModel(remoteBlReservation);
        } catch (Throwable t) {
            failure = t;
            throw t;
        } finally {
            CloseableKt.closeFinally(realm, failure);
        }

        return model;
    }

}
