/*
 * Maps the outcome list from the pending-change sync to a Single of Result.c(). It ignores the
 * list, so individual outcomes never change the worker's result.
 */
package com.welravia.mainapp.calendar.model;

import androidx.work.ListenableWorker;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import unnamed.Resource;
import io.reactivex.Single;
import io.reactivex.SingleSource;

final class SuccessMapper extends Lambda<SingleSource<? extends ListenableWorker.Result>>
        implements Function1<List<? extends Resource<Boolean>>, SingleSource<? extends ListenableWorker.Result>> {

    public static final SuccessMapper INSTANCE = new SuccessMapper();

    SuccessMapper() {
        // The 1 is the arity of the single-argument invoke.
        super(1);
    }

    @Override
    public final SingleSource<? extends ListenableWorker.Result> invoke(List<? extends Resource<Boolean>> it) {
        return Single.just(ListenableWorker.Result.success());
    }
}
