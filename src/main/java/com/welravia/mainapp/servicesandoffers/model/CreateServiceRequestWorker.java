/*
 * Runs a background job that fetches service request note changes from ServicesAndOffersStore,
 * gated by a boolean in its input data. buildRequest builds a one-time request that runs only on a
 * connected network, merges inputs from prerequisite work with ArrayCreatingInputMerger, and is
 * tagged with the class's simple name. When the flag is true, createWork passes the store's result
 * through ServiceRequestSuccessMapper and turns any error into Result.c(). When the flag is false,
 * it skips the store and emits Result.a().
 */
package com.welravia.mainapp.servicesandoffers.model;

import android.content.Context;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.welravia.mainapp.core.model.workers.SyncServiceRequestsWorker;

import kotlin.jvm.functions.Function1;

import androidx.work.Constraints;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class CreateServiceRequestWorker extends RxWorker {
    public static final Companion companion = new Companion(null);
    private static final String TAG;

    static {
        String simpleName = CreateServiceRequestWorker.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");
        TAG = simpleName;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        /** The name the Store calls buildRequest() by. */
        public static OneTimeWorkRequest createWorkRequest() {
            return companion.buildRequest();
        }

        public final OneTimeWorkRequest buildRequest() {
            // Because the network type is CONNECTED, WorkManager holds the job until a connection
            // exists. ArrayCreatingInputMerger gathers same-named input values from prerequisite
            // work into arrays.
            return ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(CreateServiceRequestWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())).setInputMerger(ArrayCreatingInputMerger.class).addTag(getTag()).build();
        }

        public final String getTag() {
            return CreateServiceRequestWorker.TAG;
        }
    }

    public CreateServiceRequestWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        Intrinsics.checkNotNullParameter(context, "appContext");
        Intrinsics.checkNotNullParameter(workerParameters, "workerParams");
    }

    /**
     * This is the error fallback: any Throwable becomes Result.c(), the same value the mapper
     * emits on success.
     */
    /** The same fallback for the raw chain, whose error arrives untyped. */
    private static ListenableWorker.Result onErrorResult$lambda$0(Object it) {
        return onErrorResult$lambda$0((Throwable) it);
    }

    private static final ListenableWorker.Result onErrorResult$lambda$0(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ListenableWorker.Result.success();
    }

    /**
     * Invokes the mapper and casts its output to SingleSource so it can be returned from flatMap.
     */
    private static final SingleSource onErrorResult$lambda$0$mapToSingle(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        return (SingleSource) function1.invoke(obj);
    }

    @Override
    public Single<ListenableWorker.Result> createWork() {
        Single single;
        // The flag is read from the input data under the sync worker's tag and defaults to true
        if (getInputData().getBoolean(SyncServiceRequestsWorker.companion.getTag(), true)) {
            single = ServicesAndOffersStore.INSTANCE.getServiceRequestNoteChangesMapped().flatMap(o -> onErrorResult$lambda$0$mapToSingle(ServiceRequestSuccessMapper.INSTANCE, o)).onErrorReturn(e -> onErrorResult$lambda$0(e));
            Intrinsics.checkNotNull(single);
        } else {
            // This branch never touches ServicesAndOffersStore.
            single = Single.just(ListenableWorker.Result.failure());
            Intrinsics.checkNotNullExpressionValue(single, "just(...)");
        }
        return single;
    }
}
