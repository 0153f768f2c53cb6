package com.welravia.mainapp.core.model.workers;

import android.content.Context;
import android.util.Log;

import androidx.work.RxWorker;
import androidx.work.WorkerParameters;

import io.reactivex.Single;

import unnamed.SyncResult;

/**
 * A worker that syncs one module: sync() fetches and saves, and its SyncResult becomes the work's
 * result. A module not available for the current building has nothing to sync and succeeds at once.
 */
public abstract class BaseSyncResultWorker extends RxWorker {

    public BaseSyncResultWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    public abstract String getTag();

    public abstract boolean isAvailable();

    public abstract Single<SyncResult> sync();

    @Override
    public Single<Result> createWork() {
        // isAvailable may block, so it runs on subscription, on the worker's background thread.
        return Single.fromCallable(this::isAvailable).flatMap(available -> {
            if (!available) {
                return Single.just(Result.success());
            }
            return sync().map(syncResult -> {
                if (syncResult.isSuccessful()) {
                    return Result.success();
                }
                Log.w(getTag(), "Sync failed");
                return Result.failure();
            });
        });
    }
}
