/*
 * Selects attachments flagged isCreated. saveNewRequest and saveUpdatedRequest write them, and
 * AttachmentSyncApplier clears the flag after upload. uploadAttachments runs one upload chain per
 * selected row, whatever the state of the attachment's request.
 */
package unnamed;

import io.realm.Realm;
import io.realm.RealmQuery;

import kotlin.jvm.functions.Function1;

final class RequestAttachmentQuery extends KotlinLambda<RealmQuery<RealmAttachment>>
        implements Function1<Realm, RealmQuery<RealmAttachment>> {
    public static final RequestAttachmentQuery INSTANCE = new RequestAttachmentQuery();

    RequestAttachmentQuery() {
        super(1);
    }

    @Override
    public final RealmQuery<RealmAttachment> invoke(Realm it) {
        Preconditions.checkNotNullParameter(it, "it");
        RealmQuery query = it.where(RealmAttachment.class).equalTo("isCreated", Boolean.TRUE);
        Preconditions.checkNotNullExpressionValue(query, "equalTo(...)");
        return query;
    }
}
