/*
 * Predicate that passes a Realm category result only once its query has finished loading; callers
 * share the one INSTANCE.
 */
package unnamed;

import com.welravia.mainapp.calendar.model.CategoryEntity;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class IsCategoriesLoadedPredicate extends Lambda<Boolean> implements Function1<RealmResults<CategoryEntity>, Boolean> {
   public static final IsCategoriesLoadedPredicate INSTANCE = new IsCategoriesLoadedPredicate();

   public IsCategoriesLoadedPredicate() {
      super(1);
   }

   @Override
   public final Boolean invoke(RealmResults<CategoryEntity> it) {
      // Results from an async Realm query report isLoaded as false until the query completes.
      return it.isLoaded();
   }
}
