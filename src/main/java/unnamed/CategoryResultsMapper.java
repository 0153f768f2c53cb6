package unnamed;

import com.welravia.mainapp.calendar.model.CalendarCategory;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class CategoryResultsMapper extends ArityLambda<RxSource<? extends List<? extends CalendarCategory>>>
        implements Function1<RealmResults<CategoryEntity>, RxSource<? extends List<? extends CalendarCategory>>> {
   public CategoryResultsMapper() {
      super(1);
   }

   @Override
   public final RxSource<? extends List<CalendarCategory>> invoke(RealmResults<CategoryEntity> results) {
      RxObservable categories = RxObservable.fromIterable(results);
      final CategoryMapper mapper = new CategoryMapper();
      return categories.map(new RealmRepository.FunctionApplier(mapper)).toList().toObservable();
   }
}
