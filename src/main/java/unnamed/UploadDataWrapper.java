/*
 * Maps a finished blob upload back to the UploadData that started it, discarding the UploadResult,
 * so the next step still has the blob id.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

final class UploadDataWrapper extends KotlinLambda<UploadData> implements Function1<UploadResult, UploadData> {
    final UploadData uploadData;

    UploadDataWrapper(UploadData uploadData) {
        super(1);
        this.uploadData = uploadData;
    }

    @Override
    public final UploadData invoke(UploadResult it) {
        Preconditions.checkNotNullParameter(it, "it");
        return uploadData;
    }
}
