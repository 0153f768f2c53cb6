/*
 * Selects attachments flagged isDeleted, which saveUpdatedRequest sets on already uploaded
 * attachments the user removed. deleteRemoteAttachments asks the API to delete each one, and
 * DeletedAttachmentApplier then removes the row.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

final class DeletedAttachmentQuery extends KotlinLambda<RealmQuery<RealmAttachment>>
        implements Function1<Realm, RealmQuery<RealmAttachment>> {
    public static final DeletedAttachmentQuery INSTANCE = new DeletedAttachmentQuery();

    DeletedAttachmentQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<RealmAttachment> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmAttachment.class).equalTo("isDeleted", Boolean.TRUE);
        Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}
