/*
 * Second step of the attachment upload chain. Given the UploadData from getUploadData, it sends
 * the file to the returned upload URL through the blob repository, then emits that same UploadData
 * for AttachmentPoster. The descriptor is null when the file couldn't be opened, and size is 0
 * when the attachment had none.
 */
package unnamed;

import android.os.ParcelFileDescriptor;

import kotlin.jvm.functions.Function1;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class UploadStarter extends KotlinLambda<SingleSource<? extends UploadData>>
        implements Function1<UploadData, SingleSource<? extends UploadData>> {
    final MaintenanceRequestManager manager;
    final ParcelFileDescriptor descriptor;
    final long size;
    final String fileName;

    UploadStarter(MaintenanceRequestManager manager, ParcelFileDescriptor descriptor, long size, String fileName) {
        super(1);
        this.manager = manager;
        this.descriptor = descriptor;
        this.size = size;
        this.fileName = fileName;
    }

    @Override
    public final SingleSource<? extends UploadData> invoke(UploadData uploadData) {
        Preconditions.checkNotNullParameter(uploadData, "uploadData");
        Single upload = MaintenanceRequestManager.getBlobRepository(manager).uploadBlob(uploadData.getUploadUrl(),
                descriptor, size, fileName);
        Function1 wrapper = new UploadDataWrapper(uploadData);
        return upload.map(result -> (UploadData) wrapper.invoke(result));
    }
}
