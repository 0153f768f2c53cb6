/*
 * Ignores the list of upload results it receives and always returns a Single of
 * ListenableWorker.Result.success(). UpdateInstructionWorker chains it after the image uploads, so
 * the worker reports success once both upload steps complete, whatever each Resource holds.
 */
package com.welravia.mainapp.instructions.model;

import androidx.work.ListenableWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.KotlinLambda;
import unnamed.Payload;
import unnamed.Resource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class SuccessResultMapper extends KotlinLambda<SingleSource<? extends ListenableWorker.Result>> implements Function1<List<? extends Resource<Payload>>, SingleSource<? extends ListenableWorker.Result>> {
    public static final SuccessResultMapper INSTANCE = new SuccessResultMapper();

    @Override
    public final SingleSource<? extends ListenableWorker.Result> invoke(List<? extends Resource<Payload>> it) {
        return Single.just(ListenableWorker.Result.success());
    }

    SuccessResultMapper() {
        super(1);
    }
}
