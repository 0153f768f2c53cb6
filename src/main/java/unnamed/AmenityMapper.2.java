/*
 * Maps one stored BlAmenity row to an Amenity model through its constructor, shared as a single
 * instance.
 */
package unnamed;

import com.welravia.mainapp.amenity.model.Amenity;

import kotlin.jvm.functions.Function1;

final class AmenityMapper extends KotlinLambda<Amenity> implements Function1<BlAmenity, Amenity> {

	public static final AmenityMapper INSTANCE;

	AmenityMapper() {
		super(1);
	}

	static {
		INSTANCE = new AmenityMapper();
	}

	@Override
	public final Amenity invoke(final BlAmenity blAmenity) {
		return new Amenity(blAmenity);
	}
}
