/*
 * Last network step of the attachment upload. It posts the blob id from the finished upload
 * together with the attachment row captured when uploadAttachments built the chain.
 * AttachmentSyncApplier copies the RemoteAttachment it returns onto that row.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import io.reactivex.SingleSource;

final class AttachmentPoster extends KotlinLambda<SingleSource<? extends RemoteAttachment>>
        implements Function1<UploadData, SingleSource<? extends RemoteAttachment>> {
    final MaintenanceRequestManager manager;
    final RealmAttachment attachment;

    AttachmentPoster(MaintenanceRequestManager manager, RealmAttachment attachment) {
        super(1);
        this.manager = manager;
        this.attachment = attachment;
    }

    @Override
    public final SingleSource<? extends RemoteAttachment> invoke(UploadData uploadData) {
        Preconditions.checkNotNullParameter(uploadData, "uploadData");
        MaintenanceRequestsApi api = MaintenanceRequestManager.getApiService(manager);
        String blobId = uploadData.getBlobId();
        RealmAttachment realmAttachment = attachment;
        Preconditions.checkNotNullExpressionValue(realmAttachment, "$attachment");
        return api.postAttachment(new AttachmentPost(blobId, realmAttachment));
    }
}
