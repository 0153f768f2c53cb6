/*
 * Serves as the flatMap step of the live announcement query: it turns loaded Realm announcement
 * rows into a stream that emits one list of Announcement objects.
 */
package unnamed;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;
import org.reactivestreams.Publisher;
import io.reactivex.Flowable;

final class AnnouncementsResultMapper extends KotlinLambda<Publisher<? extends List<? extends Announcement>>> implements Function1<RealmResults<AnnouncementEntity>, Publisher<? extends List<? extends Announcement>>> {
  public static final AnnouncementsResultMapper INSTANCE = new AnnouncementsResultMapper();

  AnnouncementsResultMapper() {
    super(1);
  }

  @Override
  public final Publisher<? extends List<Announcement>> invoke(RealmResults<AnnouncementEntity> it) {
    Preconditions.checkNotNullParameter(it, "it");
    Iterable items = (Iterable) it;
    Collection announcements = new ArrayList<Announcement>();
    // Rows are copied in iteration order, so the list keeps the sort order of the query. Empty
    // results give an empty list.
    for (Object element : items) {
      AnnouncementEntity entity = (AnnouncementEntity) element;
      announcements.add(new Announcement(entity));
    }
    // toList then toFlowable emits that whole list once and completes.
    return Flowable.fromIterable(announcements).toList().toFlowable();
  }
}
