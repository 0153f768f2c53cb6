/*
 * Deletes the local attachment row only after the API returned data for the delete. With null data
 * the row keeps isDeleted, and DeletedAttachmentQuery selects it again on the next pass; the
 * data's content serves only as a success signal.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class DeletedAttachmentApplier extends KotlinLambda implements Function3 {
    public static final DeletedAttachmentApplier INSTANCE = new DeletedAttachmentApplier();

    DeletedAttachmentApplier() {
        super(3);
    }

    public final void apply(RealmAttachment attachment, Resource<AttachmentDeleteRequest> resource, Realm realm) {
        Preconditions.checkNotNullParameter(resource, "resource");
        Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");
        if ((AttachmentDeleteRequest) resource.getData() != null) {
            attachment.deleteFromRealm();
        }
    }

    @Override
    public Object invoke(Object attachment, Object resource, Object realm) {
        apply((RealmAttachment) attachment, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
