/*
 * Converts a whole Realm result set into a one-item Flowable holding a List of Amenity models,
 * mapping each row through AmenityMapper.
 */
package unnamed;

import com.welravia.mainapp.amenity.model.Amenity;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

final class AmenityListMapper extends KotlinLambda<Publisher<? extends List<? extends Amenity>>> implements Function1<RealmResults<BlAmenity>, Publisher<? extends List<? extends Amenity>>> {

	public static final AmenityListMapper INSTANCE;

	AmenityListMapper() {
		super(1);
	}

	static {
		INSTANCE = new AmenityListMapper();
	}

	private static final Amenity invokeMapAmenity(final Function1 function1, final Object o) {
		return (Amenity) function1.invoke(o);
	}

	@Override
	public final Publisher<? extends List<Amenity>> invoke(final RealmResults<BlAmenity> results) {
		final Flowable flowable = Flowable.fromIterable(results);
		final Function1 function1 = AmenityMapper.INSTANCE;
		// toList waits for every row, so each result set yields exactly one complete list in
		// result order; an empty result gives an empty list.
		return flowable.map(o -> invokeMapAmenity(function1, o)).toList().toFlowable();
	}
}
