/*
 * Stores the server's created reservation in Realm in one synchronous transaction and returns a
 * model built from it. Before saving, it takes the pending reservation's local id. It also copies
 * each document's caption and position from the photo with the same remote id.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;
import java.util.Objects;

import kotlin.jvm.functions.Function1;

final class SaveRemoteReservation extends KotlinLambda<AmenityReservationModel> implements Function1<BlReservation, AmenityReservationModel> {

	final BlReservation val$blReservation;

	final AmenityReservationModel val$reservation;


	SaveRemoteReservation(BlReservation blReservation, AmenityReservationModel reservationModel) {
		super(1);
		this.val$blReservation = blReservation;
		this.val$reservation = reservationModel;
	}

	private static final void saveRemote(final BlReservation $remoteBlReservation, final BlReservation $blReservation, final AmenityReservationModel $reservation, final Realm realm) {
		// Keeping the pending reservation's local id lets later lookups by that id find the server
		// copy.
		$remoteBlReservation.setLocalId($blReservation.getLocalId());
		final RealmList<BlDocument> documents = $remoteBlReservation.getDocuments();
		if (documents != null) {
			for (final BlDocument blDocument : documents) {
				final List<ReservationPhoto> photos = $reservation.getPhotos();
				String caption = null;
				ReservationPhoto reservationPhoto = null;
				if (photos != null) {
					for (final ReservationPhoto candidate : photos) {
						// The first photo with a matching remote id wins; when none matches, the
						// caption becomes null.
						if (Objects.equals(candidate.getRemoteId(), blDocument.getRemoteId())) {
							reservationPhoto = candidate;
							break;
						}
					}
				}
				if (reservationPhoto != null) {
					caption = reservationPhoto.getCaption();
				}
				blDocument.setCaption(caption);
				Integer position;
				// Position falls back to 0 when there is no matching photo or that photo has no
				// position.
				if (reservationPhoto == null || (position = reservationPhoto.getPosition()) == null) {
					position = 0;
				}
				blDocument.setPosition(position);
			}
		}
		realm.insertOrUpdate($remoteBlReservation);
	}

	@Override
	public final AmenityReservationModel invoke(final BlReservation remoteBlReservation) {
		final BlReservation blReservation = this.val$blReservation;
		final AmenityReservationModel reservation = this.val$reservation;
		try (Realm realm = Realm.getDefaultInstance()) {
			realm.executeTransaction(transactionRealm -> SaveRemoteReservation.saveRemote(remoteBlReservation, blReservation, reservation, transactionRealm));
			// The model is built after the transaction commits, while the Realm instance is still
			// open.
			return new AmenityReservationModel(remoteBlReservation);
		}
	}
}
