package com.welravia.mainapp.requests.model;

import android.content.Context;

import androidx.work.ArrayCreatingInputMerger;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import kotlin.jvm.internal.Reflection;

import unnamed.MaintenanceRequestManager;

/**
 * Background work that sends the edited requests, the new attachments and the removals (MaintenanceRequestManager.syncEverything). A failed pass
 * leaves the rows flagged, so the next run sends them again; the work itself always succeeds (as CreateInstructionWorker does).
 */
public final class UpdateRequestWorker extends RxWorker implements KoinComponent {
    public static final Companion Companion = new Companion();

    private final MaintenanceRequestManager manager;

    public UpdateRequestWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.manager = (MaintenanceRequestManager) getKoin().getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(MaintenanceRequestManager.class), null, null);
    }

    @Override
    public Single<Result> createWork() {
        return manager.syncEverything().map(results -> Result.success()).onErrorReturn(error -> Result.success());
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public static final class Companion {
        private Companion() {
        }

        /** Runs once a network is available; tagged with the class's simple name. */
        public OneTimeWorkRequest buildWorkRequest() {
            return new OneTimeWorkRequest.Builder(UpdateRequestWorker.class)
                    .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputMerger(ArrayCreatingInputMerger.class)
                    .addTag(UpdateRequestWorker.class.getSimpleName())
                    .build();
        }
    }
}
