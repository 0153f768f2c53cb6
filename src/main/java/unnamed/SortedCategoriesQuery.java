package unnamed;

import com.welravia.mainapp.calendar.model.CalendarCategory;

import io.realm.Realm;
import io.realm.Sort;
import io.realm.RealmQuery;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SortedCategoriesQuery extends ArityLambda<RxObservable<List<? extends CalendarCategory>>>
        implements Function1<Realm, RxObservable<List<? extends CalendarCategory>>> {
   public SortedCategoriesQuery() {
      super(1);
   }

   @Override
   public final RxObservable<List<? extends CalendarCategory>> invoke(Realm realm) {
      RealmQuery realmQuery = realm.where(CategoryEntity.class);
      realmQuery.sort("name", Sort.ASCENDING);
      RxObservable results = realmQuery.findAllAsync().asFlowable();
      IsCategoriesLoadedPredicate predicate = IsCategoriesLoadedPredicate.INSTANCE;
      RxObservable loadedResults = results.filter(new RealmRepository.PredicateApplier(predicate));
      CategoryResultsMapper mapper = new CategoryResultsMapper();
      RxObservable categories = loadedResults.flatMap(new RealmRepository.FunctionApplier(mapper));
      return categories;
   }
}
