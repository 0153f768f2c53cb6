/*
 * Single source that finds the stored BlAmenity with the given local id when subscribed. It emits
 * an Amenity model built from that row, or NoSuchElementException when no row has that id.
 */
package unnamed;

import com.welravia.mainapp.amenity.model.Amenity;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.NoSuchElementException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class AmenityByLocalIdSource<T> implements SingleOnSubscribe {

	final RealmRepository repository;

	final String localId;


	public AmenityByLocalIdSource(RealmRepository repository, String localId) {
		this.repository = repository;
		this.localId = localId;
	}

	@Override
	public final void subscribe(final SingleEmitter singleEmitter) {
		// Keeps the Realm open while the result is emitted.
		final Realm outerRealm = Realm.getDefaultInstance();
		final String localId = this.localId;
		Amenity amenity;
		try (Realm realm = Realm.getDefaultInstance()) {
			final RealmQuery query = realm.where(BlAmenity.class).equalTo("localId", localId);
			final RealmObject found = (RealmObject) query.findFirst();
			if (found != null) {
				final BlAmenity blAmenity = (BlAmenity) found;
				// The model is built while the inner Realm is still open, so the row is readable
				// during the conversion.
				amenity = new Amenity(blAmenity);
			}
			else {
				amenity = null;
			}
		}
		if (amenity != null) {
			singleEmitter.onSuccess(amenity);
		}
		else {
			singleEmitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
		}
		// Closed only after emitting, which balances the instance opened at the start.
		outerRealm.close();
	}
}
