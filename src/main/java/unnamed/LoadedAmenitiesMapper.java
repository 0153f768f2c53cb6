package unnamed;

import java.util.List;

import io.realm.RealmResults;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

final class LoadedAmenitiesMapper extends Lambda<bt6<? extends List<? extends Amenity>>> implements Function1<RealmResults<AmenityEntity>, bt6<? extends List<? extends Amenity>>> {
   public static final LoadedAmenitiesMapper INSTANCE = new LoadedAmenitiesMapper();

   LoadedAmenitiesMapper() {
      super(1);
   }

   private static final Amenity invokeMapper(Function1 function, Object value) {
      return (Amenity) function.invoke(value);
   }

   @NotNull
   @Override
   public final bt6<? extends List<Amenity>> invoke(@NotNull RealmResults<AmenityEntity> it) {
      d13 entities = d13.P(it);
      Function1 mapper = AmenityMapper.INSTANCE;
      return entities.T(entity -> invokeMapper(mapper, entity)).o0().H();
   }
}
