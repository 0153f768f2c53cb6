/*
 * Copies the server's RemoteAttachment onto the local attachment after upload. It clears isCreated
 * so RequestAttachmentQuery skips the row, then stores remote id, URL, owner, title, content type
 * and creation date. The remote id set here is what later lets deleteRemoteAttachments build a
 * delete request.
 */
package unnamed;

import io.realm.Realm;

import kotlin.jvm.functions.Function3;
import kotlin.Unit;

final class AttachmentSyncApplier extends KotlinLambda implements Function3 {
    public static final AttachmentSyncApplier INSTANCE = new AttachmentSyncApplier();

    AttachmentSyncApplier() {
        super(3);
    }

    public final void apply(RealmAttachment attachment, Resource<RemoteAttachment> resource, Realm realm) {
        Preconditions.checkNotNullParameter(resource, "resource");
        Preconditions.checkNotNullParameter(realm, "<anonymous parameter 2>");
        RemoteAttachment remoteAttachment = resource.getData();
        // Null data leaves the row flagged isCreated, so the next upload pass tries it again.
        if (remoteAttachment != null) {
            attachment.setCreated(false);
            attachment.setRemoteId(remoteAttachment.getId());
            attachment.setUrl(remoteAttachment.getUrl());
            attachment.setOwnerId(remoteAttachment.getOwnerId());
            attachment.setTitle(remoteAttachment.getTitle());
            attachment.setContentType(remoteAttachment.getContentType());
            attachment.setCreateDate(remoteAttachment.getCreateDate());
        }
    }

    @Override
    public Object invoke(Object attachment, Object resource, Object realm) {
        apply((RealmAttachment) attachment, (Resource) resource, (Realm) realm);
        return Unit.INSTANCE;
    }
}
