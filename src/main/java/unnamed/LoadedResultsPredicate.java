/*
 * Filter for the live announcement query. A findAllAsync result passes only when isLoaded is true,
 * so results that are still loading are not mapped into Announcement lists.
 */
package unnamed;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;
import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class LoadedResultsPredicate extends KotlinLambda<Boolean> implements Function1<RealmResults<AnnouncementEntity>, Boolean> {
  public static final LoadedResultsPredicate INSTANCE = new LoadedResultsPredicate();

  LoadedResultsPredicate() {
    super(1);
  }

  @Override
  public final Boolean invoke(RealmResults<AnnouncementEntity> it) {
    Preconditions.checkNotNullParameter(it, "it");
    return it.isLoaded();
  }
}
