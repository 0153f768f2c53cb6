/*
 * Builds a live stream of all category entities, sorted by name in ascending order and mapped to
 * calendar categories. Emissions still loading are dropped, and each loaded one becomes a single
 * list through CategoryResultsMapper.
 */
package unnamed;

import com.welravia.mainapp.calendar.model.CategoryEntity;
import com.welravia.mainapp.calendar.model.CalendarCategory;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmQuery;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Flowable;

public final class SortedCategoriesQuery extends Lambda<Flowable<List<? extends CalendarCategory>>>
        implements Function1<Realm, Flowable<List<? extends CalendarCategory>>> {
   public SortedCategoriesQuery() {
      super(1);
   }

   @Override
   public final Flowable<List<? extends CalendarCategory>> invoke(Realm realm) {
      RealmQuery realmQuery = realm.where(CategoryEntity.class);
      realmQuery.sort("name", Sort.ASCENDING);
      // findAllAsync runs the query in the background, and asFlowable emits the results again
      // after every change to matching data.
      Flowable results = realmQuery.findAllAsync().asFlowable();
      IsCategoriesLoadedPredicate predicate = IsCategoriesLoadedPredicate.INSTANCE;
      Flowable loadedResults = results.filter(new RealmRepository.PredicateApplier(predicate));
      CategoryResultsMapper mapper = new CategoryResultsMapper();
      Flowable categories = loadedResults.flatMap(new RealmRepository.FunctionApplier(mapper));
      return categories;
   }
}
