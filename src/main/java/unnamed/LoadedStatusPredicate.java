/*
 * Filter for the update-status query. A findAllAsync result passes only when isLoaded is true, so
 * the status flag is not read from results still loading.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;

final class LoadedStatusPredicate extends KotlinLambda<Boolean> implements Function1<RealmResults<UpdateStatusEntity>, Boolean> {
  public static final LoadedStatusPredicate INSTANCE = new LoadedStatusPredicate();

  LoadedStatusPredicate() {
    super(1);
  }

  @Override
  public final Boolean invoke(RealmResults<UpdateStatusEntity> it) {
    Preconditions.checkNotNullParameter(it, "it");
    return it.isLoaded();
  }
}
