/*
 * Reports whether a Realm result set has finished its asynchronous load, so the live query filter
 * can drop the placeholder emitted before loading ends.
 */
package unnamed;

import io.realm.RealmResults;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.Lambda;

final class LoadedCheck extends Lambda<Boolean> implements Function1<RealmResults<AmenityEntity>, Boolean> {
   public static final LoadedCheck INSTANCE = new LoadedCheck();

   LoadedCheck() {
      super(1);
   }

   @NotNull
   @Override
   public final Boolean invoke(@NotNull RealmResults<AmenityEntity> it) {
      return it.isLoaded();
   }
}
