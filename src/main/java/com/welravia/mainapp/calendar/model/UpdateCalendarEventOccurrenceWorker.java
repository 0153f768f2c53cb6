/*
 * Runs as a WorkManager job that pushes pending calendar changes through
 * CalendarRepository.syncPendingChanges. createWork reads the shared should-sync flag from the
 * input data. The Companion exposes TAG and builds the network-constrained one-time request.
 */
package com.welravia.mainapp.calendar.model;

import android.content.Context;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.ListenableWorker;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import com.welravia.mainapp.core.model.workers.SyncCalendarWorker;

import kotlin.jvm.functions.Function1;

import androidx.work.Constraints;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import io.reactivex.Single;
import io.reactivex.SingleSource;

public final class UpdateCalendarEventOccurrenceWorker extends RxWorker {
    public static final Companion Companion = new Companion(null);

    private static final String TAG;

    static {
        TAG = UpdateCalendarEventOccurrenceWorker.class.getSimpleName();
    }

    public UpdateCalendarEventOccurrenceWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    @Override
    public Single<ListenableWorker.Result> createWork() {
        Single singleJust;
        // The sync only runs when the input data does not turn it off
        if (getInputData().getBoolean(SyncCalendarWorker.Companion.getShouldSyncKey(), true)) {
            // SuccessMapper turns whatever list of outcomes the sync emits into Result.c(), and
            // the z handler turns any thrown error into Result.c() as well. This branch therefore
            // yields the same Result however the sync ends.
            Single singleSyncPendingChanges = CalendarRepository.Companion.syncPendingChanges();
            Function1 successMapper = SuccessMapper.INSTANCE;
            singleJust = singleSyncPendingChanges.flatMap(value -> createWork$lambda$0(successMapper, value)).onErrorReturn(error -> createWork$lambda$1((Throwable) error));
        } else {
            // Reached only when the input data holds false under the should-sync key; a missing
            // key counts as true.
            singleJust = Single.just(ListenableWorker.Result.success());
        }
        return singleJust;
    }

    private static final SingleSource createWork$lambda$0(Function1 function, Object value) {
        return (SingleSource) function.invoke(value);
    }

    private static final ListenableWorker.Result createWork$lambda$1(Throwable error) {
        return ListenableWorker.Result.success();
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return UpdateCalendarEventOccurrenceWorker.TAG;
        }

        private Companion() {
        }

        public final OneTimeWorkRequest buildRequest() {
            // The CONNECTED constraint keeps the job from starting without a network, and
            // ArrayCreatingInputMerger combines same-key inputs from several prerequisite jobs
            // into arrays.
            OneTimeWorkRequest workRequest = ((OneTimeWorkRequest.Builder) new OneTimeWorkRequest.Builder(UpdateCalendarEventOccurrenceWorker.class).setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())).setInputMerger(ArrayCreatingInputMerger.class).addTag(getTag()).build();
            return workRequest;
        }
    }
}
