/*
 * Supplies the last step of the instruction upload chain: one shared Function1 that ignores the
 * list of upload results it receives, even an empty one, and always emits a successful WorkManager
 * result.
 */
package com.welravia.mainapp.instructions.model;

import androidx.work.ListenableWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import unnamed.KotlinLambda;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import unnamed.UploadResponse;
import unnamed.Resource;

final class SuccessMapper extends KotlinLambda<SingleSource<? extends ListenableWorker.Result>>
        implements Function1<List<? extends Resource<UploadResponse>>, SingleSource<? extends ListenableWorker.Result>> {

    public static final SuccessMapper INSTANCE = new SuccessMapper();

    @Override
    public final SingleSource<? extends ListenableWorker.Result> invoke(List<? extends Resource<UploadResponse>> it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // Nothing in the list is inspected, so failed entries still produce success.
        return Single.just(ListenableWorker.Result.success());
    }

    SuccessMapper() {
        super(1);
    }
}
