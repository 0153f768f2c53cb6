/*
 * Stores the server's updated reservation in Realm under the caller's local id, in one synchronous
 * transaction, and returns a model built from it.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function1;

final class SaveUpdatedReservation extends KotlinLambda<AmenityReservationModel> implements Function1<BlReservation, AmenityReservationModel> {

	final String val$reservationId;


	SaveUpdatedReservation(String $reservationId) {
		super(1);
		this.val$reservationId = $reservationId;
	}

	private static final void saveUpdated(final BlReservation $remoteBlReservation, final String $reservationId, final Realm realm) {
		// The local id is set before saving, so the stored row answers to the same id the caller
		// used to start the update.
		$remoteBlReservation.setLocalId($reservationId);
		// Mended: the server's copy of an update names no amenity (only a create is linked to one, by
		// ReconcileRemoteReservation), so the stored row's link is kept; without it the row lost its amenity.
		final BlReservation stored = realm.where(BlReservation.class).equalTo("localId", $reservationId).findFirst();
		if (stored != null && $remoteBlReservation.getAmenity() == null) {
			$remoteBlReservation.setAmenity(stored.getAmenity());
		}
		realm.insertOrUpdate($remoteBlReservation);
	}

	@Override
	public final AmenityReservationModel invoke(final BlReservation remoteBlReservation) {
		final String reservationId = this.val$reservationId;
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(transactionRealm -> SaveUpdatedReservation.saveUpdated(remoteBlReservation, reservationId, transactionRealm));
			return new AmenityReservationModel(remoteBlReservation);
		}
	}
}
