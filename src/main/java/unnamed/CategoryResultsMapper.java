/*
 * Turns one Realm results snapshot of category entities into a stream that emits a single list of
 * calendar categories, each converted by CategoryMapper.
 */
package unnamed;

import com.welravia.mainapp.calendar.model.CategoryMapper;
import com.welravia.mainapp.calendar.model.CategoryEntity;
import com.welravia.mainapp.calendar.model.CalendarCategory;

import io.realm.RealmResults;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import io.reactivex.Flowable;
import org.reactivestreams.Publisher;

public final class CategoryResultsMapper extends Lambda<Publisher<? extends List<? extends CalendarCategory>>>
        implements Function1<RealmResults<CategoryEntity>, Publisher<? extends List<? extends CalendarCategory>>> {
   public CategoryResultsMapper() {
      super(1);
   }

   @Override
   public final Publisher<? extends List<CalendarCategory>> invoke(RealmResults<CategoryEntity> results) {
      Flowable categories = Flowable.fromIterable(results);
      final CategoryMapper mapper = new CategoryMapper();
      // Mended: toObservable() gave an Observable, which is no Publisher.
      return categories.map(new RealmRepository.FunctionApplier(mapper)).toList().toFlowable();
   }
}
