package unnamed;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * The app's sync status: whoever runs the sync reports it here, and the dashboard reads it (active
 * while a sync is in progress; every change as a stream, the current one first).
 */
public final class SyncRepository {
    public static final SyncRepository INSTANCE = new SyncRepository();

    private final BehaviorProcessor<LoadStatus> status = BehaviorProcessor.createDefault(LoadStatus.UNKNOWN);

    private SyncRepository() {
    }

    public void setStatus(LoadStatus value) {
        status.onNext(value);
    }

    public boolean isActive() {
        return status.getValue() == LoadStatus.IN_PROGRESS;
    }

    public Flowable<LoadStatus> observeStatus() {
        return status.onBackpressureLatest();
    }
}
