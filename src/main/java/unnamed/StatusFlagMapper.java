/*
 * Reduces the stored update-status rows to one Boolean, which the live update-status stream emits.
 */
package unnamed;

import io.realm.RealmResults;

import kotlin.jvm.functions.Function1;
import kotlin.collections.CollectionsKt;

final class StatusFlagMapper extends KotlinLambda<Boolean> implements Function1<RealmResults<UpdateStatusEntity>, Boolean> {
  public static final StatusFlagMapper INSTANCE = new StatusFlagMapper();

  StatusFlagMapper() {
    super(1);
  }

  @Override
  public final Boolean invoke(RealmResults<UpdateStatusEntity> status) {
    Preconditions.checkNotNullParameter(status, "status");
    UpdateStatusEntity first = CollectionsKt.firstOrNull(status);
    // Only the first row is read; setUpdateStatus clears old rows before inserting a new one.
    // Empty results read as false.
    return first != null ? first.getStatusFlag() : false;
  }
}
