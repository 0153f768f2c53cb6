/*
 * Single source that looks up a stored BlAmenity by its local id when subscribed and emits the
 * managed row, or NoSuchElementException when there is none. The repository field is kept but not
 * read here.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

import java.util.NoSuchElementException;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public final class BlAmenityByLocalIdSource<T> implements SingleOnSubscribe {

	final RealmRepository repository;

	final String localId;


	public BlAmenityByLocalIdSource(RealmRepository repository, String localId) {
		this.repository = repository;
		this.localId = localId;
	}

	@Override
	public final void subscribe(final SingleEmitter singleEmitter) {
		// Keeps the Realm open while the found object is emitted.
		final Realm outerRealm = Realm.getDefaultInstance();
		final String localId = this.localId;
		BlAmenity blAmenity;
		try (Realm realm = Realm.getDefaultInstance()) {
			// findFirst picks a single row even if several share the id.
			final RealmQuery query = realm.where(BlAmenity.class).equalTo("localId", localId);
			final RealmObject found = (RealmObject) query.findFirst();
			if (found != null) {
				blAmenity = (BlAmenity) found;
			}
			else {
				blAmenity = null;
			}
		}
		if (blAmenity != null) {
			singleEmitter.onSuccess(blAmenity);
		}
		else {
			singleEmitter.onError(new NoSuchElementException("Cannot find element by id: " + localId));
		}
		// Released only after the emitter has passed the row on, so downstream code that runs
		// synchronously inside onSuccess still sees an open Realm.
		outerRealm.close();
	}
}
