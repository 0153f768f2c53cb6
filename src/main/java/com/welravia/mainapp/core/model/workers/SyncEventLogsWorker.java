/*
 * WorkManager worker that syncs the building's event log and stores the outcome. isAvailable gates
 * it on the current building's event-log module. sync reads the beta flag from settings and picks
 * the newer or the older fetch from the event-log repository. It then folds any fetch error into a
 * result that carries the error, records a failed status on failure, and merges successful data
 * into the default Realm in one transaction. Both repositories come from Koin lazily, and the
 * companion builds the network-constrained one-time request that schedules this worker.
 */
package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.welravia.mainapp.buildings.model.BuildingRepository;
import com.welravia.mainapp.eventlog.model.BLEventLog;
import com.welravia.mainapp.eventlog.model.BLEventLogItem;
import com.welravia.mainapp.eventlog.model.EventLogRepository;

import io.realm.Realm;

import java.util.List;

import kotlin.jvm.functions.Function1;

import unnamed.EventLogSyncResult;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;
import kotlin.LazyKt;
import org.koin.mp.KoinPlatformTools;
import kotlin.Lazy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import unnamed.SettingsRepository;
import unnamed.SyncResult;
import androidx.work.Constraints;

/**
 * Worker to sync event logs.
 */
public final class SyncEventLogsWorker extends BaseSyncResultWorker implements KoinComponent {

    /**
     * The class's simple name, set in the static block and shared by getTag and by the request tag
     * in the companion.
     */
    private static final String TAG;
    public static final Companion Companion;
    public static final int RETRY_LIMIT;

    /**
     * Resolved on the first getValue call, so constructing the worker or calling isAvailable does
     * not touch Koin for either repository.
     */
    private final Lazy<EventLogRepository> eventLogRepository;
    private final Lazy<SettingsRepository> settingsRepository;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public SyncEventLogsWorker (Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);

        this.settingsRepository = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new SettingsRepositoryInit(this, null, null));
        this.eventLogRepository = LazyKt.lazy(KoinPlatformTools.INSTANCE.defaultLazyMode(), new EventLogRepositoryInit(this, null, null));
    }

    @Override
    public String getTag () {
        return SyncEventLogsWorker.TAG;
    }

    private EventLogRepository getEventLogRepository() {
        return this.eventLogRepository.getValue();
    }

    private SettingsRepository getSettingsRepository() {
        return this.settingsRepository.getValue();
    }

    @Override
    public boolean isAvailable() {
        // A null building counts as unavailable, the same as a building without the event-log
        // module.
        var building = BuildingRepository.INSTANCE.getBuilding();
        return building != null && building.isEventLogModuleAvailable();
    }

    @Override
    public Single<SyncResult> sync() {
        return getSettingsRepository()
                .observeEventLogBeta()
                .first(false)
                .<EventLogSyncResult>flatMap(new Function1<Boolean, SingleSource<? extends EventLogSyncResult>>() {
                    @Override
                    public SingleSource<? extends EventLogSyncResult> invoke (Boolean isBeta) {
                        // True selects syncEventLog, whose DTO entities fill the result. False
                        // selects syncEventLogOld, whose BLEventLog list fills it.
                        if (isBeta) {
                            return getEventLogRepository()
                                    .syncEventLog()
                                    .map(EventLogDtoToResult.INSTANCE::invoke);
                        } else {
                            return getEventLogRepository()
                                    .syncEventLogOld()
                                    .map(EventLogListToResult.INSTANCE::invoke);
                        }
                    }
                }::invoke).onErrorReturn(new Function1<Throwable, EventLogSyncResult>() {
                    @Override
                    public EventLogSyncResult invoke (Throwable t) {
                        // An error from the flag lookup or from either fetch becomes a result that
                        // holds the throwable. The Single therefore does not fail there, and the
                        // map step below still runs.
                        return new EventLogSyncResult(null, null, false, t, 3, null);
                    }
                }::invoke).map(new Function1<EventLogSyncResult, SyncResult>() {
                    @Override
                    public SyncResult invoke (EventLogSyncResult syncResult) {
                        // The failure is recorded before any merge. On success, nothing here
                        // clears that flag.
                        if (!syncResult.isSuccessful()) {
                            getEventLogRepository().storeEventLogSyncFailedStatus(true);
                        }

                        if (syncResult.isSuccessful()) {
                            // try-with-resources closes the Realm after the transaction. Both
                            // merges share one transaction, so they commit or roll back together.
                            try (Realm realm = Realm.getDefaultInstance()) {
                                realm.executeTransaction(mergeRealm -> {
                                    List<BLEventLog> oldEvents = syncResult.getEventLogs();
                                    // Each list is merged only if it is non-null. Which list is
                                    // present depends on the path chosen above.
                                    if (oldEvents != null) {
                                        getEventLogRepository().mergeEventLogOld(syncResult.getEventLogs(), mergeRealm);
                                    }

                                    List<BLEventLogItem> newEvents = syncResult.getEventLogItems();
                                    if (newEvents != null) {
                                        getEventLogRepository().mergeEventLog(syncResult.getEventLogItems(), mergeRealm);
                                    }
                                });
                            }
                        }

                        // The result is returned unchanged to the caller.
                        return syncResult;
                    }
                }::invoke);
    }

    static {
        Companion = new Companion();
        RETRY_LIMIT = 8;
        String simpleName = SyncEventLogsWorker.class.getSimpleName();
        TAG = simpleName;
    }

    /**
     * Creates the one-time work request for this worker.
     */
    public static final class Companion {

        private Companion () {}

        public final String getWorkerTag () {
            return SyncEventLogsWorker.TAG;
        }

        /**
         * The request needs a connected network and is tagged with the worker tag, so queued work
         * can be looked up or cancelled by that tag.
         */
        public final OneTimeWorkRequest createWorkRequest () {
            return new OneTimeWorkRequest.Builder(SyncEventLogsWorker.class)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .addTag(getWorkerTag())
                    .build();
        }
    }

}
