/*
 * Turns a cancel-reservation HTTP response into its success flag. When the call succeeded, it also
 * deletes the matching local reservation, with its items and documents, in one synchronous Realm
 * transaction.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmList;

import kotlin.jvm.functions.Function1;

import retrofit2.Response;
import kotlin.Unit;

final class CancelReservationResponseMapper extends KotlinLambda<Boolean> implements Function1<Response<Unit>, Boolean> {

	final String val$reservationId;


	CancelReservationResponseMapper(String reservationId) {
		super(1);
		this.val$reservationId = reservationId;
	}

	@Override
	public final Boolean invoke(final Response<Unit> response) {
		if (response.isSuccessful()) {
			final String reservationId = this.val$reservationId;
			try (Realm realm = Realm.getDefaultInstance()) {
				realm.executeTransaction(transactionRealm -> {
					// The given id is matched against remoteId, so it must be the server's
					// reservation id.
					final BlReservation blReservation = (BlReservation) transactionRealm.where(BlReservation.class).equalTo("remoteId", reservationId).findFirst();
					if (blReservation != null) {
						final RealmList<BlReservationItem> items = blReservation.getItems();
						if (items != null) {
							// Children are deleted first, since deleting the reservation does not
							// remove the rows it links to.
							items.deleteAllFromRealm();
						}
					}
					if (blReservation != null) {
						final RealmList<BlDocument> documents = blReservation.getDocuments();
						if (documents != null) {
							documents.deleteAllFromRealm();
						}
					}
					if (blReservation != null) {
						blReservation.deleteFromRealm();
					}
				});
			}
		}
		// Returns true even when no local row existed; a failed response leaves Realm untouched.
		return response.isSuccessful();
	}
}
