/*
 * Single source that, on subscription, finds the stored reservation by local id. It builds a
 * ReservationUpdate that carries the reservation's remote id with the new dates, unit id and photo
 * remote ids. A missing reservation ends in NoSuchElementException, so no server call is made for
 * an unknown id.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.NoSuchElementException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class ReservationUpdateSource<T> implements SingleOnSubscribe {

	final RealmRepository repository;

	final String reservationId;

	final Date startDate;

	final Date endDate;

	final String unitId;

	final List photos;


	public ReservationUpdateSource(RealmRepository repository, String reservationId, Date startDate, Date endDate, String unitId, List photos) {
		this.repository = repository;
		this.reservationId = reservationId;
		this.startDate = startDate;
		this.endDate = endDate;
		this.unitId = unitId;
		this.photos = photos;
	}

	@Override
	public final void subscribe(final SingleEmitter singleEmitter) {
		// Keeps the Realm open while the result is emitted.
		final Realm outerRealm = Realm.getDefaultInstance();
		final String localId = this.reservationId;
		ReservationUpdate reservationUpdate;
		try (Realm realm = Realm.getDefaultInstance()) {
			// reservationId is the local id and is matched against the localId field.
			final RealmQuery query = realm.where(BlReservation.class).equalTo("localId", localId);
			final RealmObject found = (RealmObject) query.findFirst();
			if (found != null) {
				final String remoteId = ((BlReservation) found).getRemoteId();
				final Date startDate = this.startDate;
				final Date endDate = this.endDate;
				final String unitId = this.unitId;
				final List photos = this.photos;
				ArrayList<String> photoIds;
				// Null photos stay null; otherwise each photo adds its remote id in list order, so
				// photos "a" and "b" give ["a", "b"].
				if (photos != null) {
					photoIds = new ArrayList<>(photos.size());
					for (final ReservationPhoto reservationPhoto : (Iterable<ReservationPhoto>) photos) {
						photoIds.add(reservationPhoto.getRemoteId());
					}
				}
				else {
					photoIds = null;
				}
				reservationUpdate = new ReservationUpdate(remoteId, startDate, endDate, unitId, photoIds);
			}
			else {
				reservationUpdate = null;
			}
		}
		if (reservationUpdate != null) {
			singleEmitter.onSuccess(reservationUpdate);
		}
		else {
			singleEmitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
		}
		// Closed after emitting, which balances the instance opened at the start.
		outerRealm.close();
	}
}
