/*
 * Runs a background job that fetches pending occupant changes from ServicesAndOffersStore and
 * turns the outcome into a work result. Callers get a one-time request from
 * Companion.buildRequest, tagged with the class's simple name so it can be looked up by that tag.
 * When the job runs, createWork passes the store's Single through OccupantProfileSuccessMapper and
 * replaces any error with ListenableWorker.Result.c(), so the returned Single never emits an
 * error. Success and failure therefore end in the same Result value.
 */
package com.welravia.mainapp.servicesandoffers.model;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import androidx.work.OneTimeWorkRequest;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class CreateOccupantProfileWorker extends RxWorker {
    public static final Companion companion = new Companion(null);
    /**
     * Set once in the static block below and shared by buildRequest and getTag, so the enqueue tag
     * always equals the class's simple name.
     */
    private static final String TAG;

    static {
        String simpleName = CreateOccupantProfileWorker.class.getSimpleName();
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
            // No constraints or input merger are set, so the request may run without a network
            // connection.
            return new OneTimeWorkRequest.Builder(CreateOccupantProfileWorker.class).addTag(CreateOccupantProfileWorker.companion.getTag()).build();
        }

        public final String getTag() {
            return CreateOccupantProfileWorker.TAG;
        }
    }

    public CreateOccupantProfileWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
        Intrinsics.checkNotNullParameter(context, "appContext");
        Intrinsics.checkNotNullParameter(workerParameters, "workerParams");
    }

    /** The same fallback for the raw chain, whose error arrives untyped. */
    private static ListenableWorker.Result onErrorResult(Object it) {
        return onErrorResult((Throwable) it);
    }

    private static final ListenableWorker.Result onErrorResult(Throwable it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return ListenableWorker.Result.success();
    }

    private static final SingleSource mapToSingle$default(Function1 function1, Object obj) {
        Intrinsics.checkNotNullParameter(function1, "$tmp0");
        return (SingleSource) function1.invoke(obj);
    }

    @Override
    public Single<ListenableWorker.Result> createWork() {
        // flatMap calls the mapper only when the store's Single succeeds. onErrorReturn then
        // catches errors from both the store and the mapper.
        Single onErrorReturn = ServicesAndOffersStore.INSTANCE.getOccupantChanges().flatMap(o -> mapToSingle$default(OccupantProfileSuccessMapper.INSTANCE, o)).onErrorReturn(e -> onErrorResult(e));
        Intrinsics.checkNotNullExpressionValue(onErrorReturn, "onErrorReturn(...)");
        return onErrorReturn;
    }
}
