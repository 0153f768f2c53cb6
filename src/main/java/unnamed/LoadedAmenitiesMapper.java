/*
 * Turns one loaded RealmResults snapshot into a Flowable that emits a single List of Amenity,
 * built by wrapping each entity with AmenityMapper, and then completes.
 */
package unnamed;

import com.welravia.mainapp.amenity.model.Amenity;
import java.util.List;

import io.realm.RealmResults;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Lambda;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class LoadedAmenitiesMapper extends Lambda<Publisher<? extends List<? extends Amenity>>> implements Function1<RealmResults<AmenityEntity>, Publisher<? extends List<? extends Amenity>>> {
   public static final LoadedAmenitiesMapper INSTANCE = new LoadedAmenitiesMapper();

   LoadedAmenitiesMapper() {
      super(1);
   }

   private static final Amenity invokeMapper(Function1 function, Object value) {
      return (Amenity) function.invoke(value);
   }

   @NotNull
   @Override
   public final Publisher<? extends List<Amenity>> invoke(@NotNull RealmResults<AmenityEntity> it) {
      Flowable entities = Flowable.fromIterable(it);
      Function1 mapper = AmenityMapper.INSTANCE;
      // toList waits for the whole iterable, so an empty result set still emits one empty list;
      // three entities give one list of three.
      return entities.map(entity -> invokeMapper(mapper, entity)).toList().toFlowable();
   }
}
