/*
 * Adapts the Amenity constructor into a Kotlin one-argument function, so each AmenityEntity passed
 * to the shared INSTANCE is wrapped in a new Amenity.
 */
package unnamed;

import com.welravia.mainapp.amenity.model.Amenity;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Lambda;

final class AmenityMapper extends Lambda<Amenity> implements Function1<AmenityEntity, Amenity> {
   public static final AmenityMapper INSTANCE = new AmenityMapper();

   AmenityMapper() {
      super(1);
   }

   @NotNull
   @Override
   public final Amenity invoke(@NotNull AmenityEntity blAmenityV2) {
      return new Amenity(blAmenityV2);
   }
}
