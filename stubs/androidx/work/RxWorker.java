/*
 * Stand-in for androidx.work:work-rxjava2's RxWorker, which the registry does not serve: the same
 * public shape over the real work-runtime ListenableWorker, written for this app's workers.
 */
package androidx.work;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class RxWorker extends ListenableWorker {

    private Disposable running;

    public RxWorker(Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);
    }

    /** The work itself; subscribed on getBackgroundScheduler(). */
    public abstract Single<Result> createWork();

    protected Scheduler getBackgroundScheduler() {
        return Schedulers.from(getBackgroundExecutor());
    }

    @Override
    public ListenableFuture<Result> startWork() {
        ResolvableFuture<Result> future = ResolvableFuture.create();
        running = createWork().subscribeOn(getBackgroundScheduler()).subscribe(future::set, future::setException);
        return future;
    }

    @Override
    public void onStopped() {
        if (running != null) {
            running.dispose();
        }
    }
}
