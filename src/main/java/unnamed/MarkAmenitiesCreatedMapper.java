/*
 * Sets the created flag on every fetched amenity, changing the given objects in place. It returns
 * them in a new list of the same order and size, and an empty input gives an empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

final class MarkAmenitiesCreatedMapper extends KotlinLambda<List<? extends BlAmenity>> implements Function1<List<? extends BlAmenity>, List<? extends BlAmenity>> {

	public static final MarkAmenitiesCreatedMapper INSTANCE;

	MarkAmenitiesCreatedMapper() {
		super(1);
	}

	static {
		INSTANCE = new MarkAmenitiesCreatedMapper();
	}

	@Override
	public final List<BlAmenity> invoke(final List<? extends BlAmenity> amenities) {
		final ArrayList<BlAmenity> list = new ArrayList<>(amenities.size());
		for (final BlAmenity blAmenity : amenities) {
			blAmenity.setCreated(true);
			list.add(blAmenity);
		}
		return list;
	}
}
