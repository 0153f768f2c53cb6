/*
 * Single source that, on subscription, reads the stored amenity with the given local id and builds
 * an unsent BlReservation from the model's dates, quantity, comment and photos. It emits the
 * amenity and the new reservation together as a Pair. The upload flow unpacks that Pair to send
 * the request and later link the server's reply to the amenity. A missing amenity ends in
 * NoSuchElementException.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import kotlin.Pair;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ReservationToRealmSource<T> implements SingleOnSubscribe {

	final RealmRepository repository;

	final String localId;

	final AmenityReservationModel reservation;


	public ReservationToRealmSource(RealmRepository repository, String localId, AmenityReservationModel reservation) {
		this.repository = repository;
		this.localId = localId;
		this.reservation = reservation;
	}

	@Override
	public final void subscribe(final SingleEmitter singleEmitter) {
		// Keeps the Realm open while the result is emitted.
		final Realm outerRealm = Realm.getDefaultInstance();
		final String localId = this.localId;
		Pair pair;
		try (Realm realm = Realm.getDefaultInstance()) {
			final RealmQuery query = realm.where(BlAmenity.class).equalTo("localId", localId);
			final RealmObject found = (RealmObject) query.findFirst();
			if (found != null) {
				final BlAmenity blAmenity = (BlAmenity) found;
				// The reservation is tied to the server's amenity id, not to the local one.
				final String remoteId = blAmenity.getRemoteId();
				final Date startDate = this.reservation.getStartDate();
				final Date endDate = this.reservation.getEndDate();
				final Integer quantity = this.reservation.getQuantity();
				final String comment = this.reservation.getComment();
				final List<ReservationPhoto> photos = this.reservation.getPhotos();
				RealmList photoIds;
				// Only the photos' remote ids are sent. A null photo list stays null and an empty
				// one gives an empty RealmList; for example, two photos with remote ids "a" and
				// "b" give ["a", "b"].
				if (photos != null) {
					final Collection<String> ids = new ArrayList<>(photos.size());
					for (final ReservationPhoto photo : photos) {
						ids.add(photo.getRemoteId());
					}
					photoIds = new RealmList<>();
					photoIds.addAll(ids);
				}
				else {
					photoIds = null;
				}
				// Copied from the amenity, so the new reservation carries whether approval is
				// required.
				final boolean approvalRequired = blAmenity.isApprovalRequired();
				// Kotlin default-arguments constructor; the mask selects the defaulted parameters.
				final BlReservation blReservation = new BlReservation(null, null, false, false, remoteId, null, startDate, endDate, null, quantity, comment, null, photoIds, null, null, approvalRequired, 26927, null);
				pair = new Pair<>(blAmenity, blReservation);
			}
			else {
				pair = null;
			}
		}
		if (pair != null) {
			singleEmitter.onSuccess(pair);
		}
		else {
			singleEmitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
		}
		outerRealm.close();
	}
}
