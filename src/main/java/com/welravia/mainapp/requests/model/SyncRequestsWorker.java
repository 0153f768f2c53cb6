package com.welravia.mainapp.requests.model;

import android.content.Context;

import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import kotlin.jvm.internal.Reflection;

import unnamed.MaintenanceRequestManager;

/**
 * The app's sync of the repair requests (queued by SyncManager with the other areas): fetches the categories and
 * merges them, then fetches the request list and merges it (MaintenanceRequestManager; categories first, as
 * persistCategories says). A failed fetch fails the work and leaves the stored rows as they were.
 */
public final class SyncRequestsWorker extends RxWorker implements KoinComponent {
    private final MaintenanceRequestManager manager;

    public SyncRequestsWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
        this.manager = (MaintenanceRequestManager) getKoin().getScopeRegistry().getRootScope()
                .get(Reflection.getOrCreateKotlinClass(MaintenanceRequestManager.class), null, null);
    }

    @Override
    public Single<Result> createWork() {
        return manager.fetchCategories().doOnSuccess(manager::persistCategories)
                .flatMap(categories -> manager.fetchRequestList()).doOnSuccess(manager::persistRequestList)
                .map(requests -> Result.success()).onErrorReturn(error -> Result.failure());
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }
}
