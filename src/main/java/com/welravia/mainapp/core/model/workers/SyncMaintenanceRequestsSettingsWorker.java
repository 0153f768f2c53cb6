/*
 * WorkManager worker that downloads maintenance-request settings and saves them. isAvailable
 * blocks on the enabled flag from the settings repository. sync fetches the settings on the IO
 * scheduler, wraps them or any error in a sync result, and saves non-null settings on success.
 * Both repositories are resolved from Koin when the worker is constructed, and the companion
 * builds the network-constrained one-time request.
 */
package com.welravia.mainapp.core.model.workers;

import android.content.Context;

import androidx.work.WorkerParameters;

import kotlin.jvm.functions.Function1;

import io.reactivex.schedulers.Schedulers;
import org.koin.core.component.KoinComponent;
import org.koin.core.Koin;
import kotlin.jvm.internal.Reflection;
import unnamed.MaintenanceRequestsRepository;
import unnamed.MaintenanceRequestsSettings;
import unnamed.MaintenanceRequestsSettingsSyncResult;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import io.reactivex.Single;
import org.koin.core.component.KoinScopeComponent;
import unnamed.SettingsRepository;
import unnamed.SyncResult;
import androidx.work.Constraints;

/**
 * Worker to sync maintenance request settings.
 */
public final class SyncMaintenanceRequestsSettingsWorker extends BaseSyncResultWorker implements KoinComponent {

    private static final String TAG;
    public static final Companion Companion;
    public static final int BATCH_LIMIT;

    /**
     * Used only by isAvailable. The maintenance repository handles both the fetch and the save.
     */
    private final SettingsRepository settingsRepository;
    private final MaintenanceRequestsRepository maintenanceRepository;

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public SyncMaintenanceRequestsSettingsWorker (Context appContext, WorkerParameters workerParams) {
        super(appContext, workerParams);

        // Resolve from the worker's own scope if it has one, else from the root scope.
        boolean isScoped = (Object) this instanceof KoinScopeComponent;

        // No qualifier or parameters are used. The resolved instance is cast to the repository
        // type and kept for every later sync call.
        this.maintenanceRepository = (MaintenanceRequestsRepository) (isScoped ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(MaintenanceRequestsRepository.class),
                null,
                null);

        this.settingsRepository = (SettingsRepository) (isScoped ? ((KoinScopeComponent) (Object) this).getScope() : getKoin().getScopeRegistry().getRootScope()).get(
                Reflection.getOrCreateKotlinClass(SettingsRepository.class),
                null,
                null);
    }

    @Override
    public String getTag () {
        return SyncMaintenanceRequestsSettingsWorker.TAG;
    }

    /**
     * Static accessor that the anonymous map function uses to reach the outer worker's repository.
     */
    public static final MaintenanceRequestsRepository getMaintenanceRepository(SyncMaintenanceRequestsSettingsWorker syncMaintenanceRequestsSettingsWorker) {
        return syncMaintenanceRequestsSettingsWorker.maintenanceRepository;
    }

    @Override
    public boolean isAvailable() {
        // blockingFirst(false) blocks the calling thread until the flag stream emits, and returns
        // false if the stream completes without a value.
        Boolean b = (Boolean) this.settingsRepository.observeMaintenanceRequestsEnabled().blockingFirst(false);

        return b;
    }

    @Override
    public Single<SyncResult> sync() {
        return this.maintenanceRepository
                .fetchSettings()
                .subscribeOn(Schedulers.io())
                .map(SettingsToSyncResult.INSTANCE::invoke)
                .onErrorReturn(new Function1<Throwable, MaintenanceRequestsSettingsSyncResult>() {
                    @Override
                    public MaintenanceRequestsSettingsSyncResult invoke (Throwable t) {
                        // A fetch error becomes a result with null settings and the throwable. The
                        // Single then completes normally and nothing is saved.
                        return new MaintenanceRequestsSettingsSyncResult(null, false, t, 1,
                                null);
                    }
                }::invoke).map(new Function1<MaintenanceRequestsSettingsSyncResult, SyncResult>() {
                    @Override
                    public SyncResult invoke (MaintenanceRequestsSettingsSyncResult syncResult) {
                        // Settings are saved only when the result is successful and carries a
                        // non-null settings object.
                        if (syncResult.isSuccessful()) {
                            MaintenanceRequestsSettings settings = syncResult.getSettings();

                            if (settings != null) {
                                SyncMaintenanceRequestsSettingsWorker.getMaintenanceRepository(SyncMaintenanceRequestsSettingsWorker.this).saveSettings(settings);
                            }
                        }

                        return syncResult;
                    }
                }::invoke);
    }

    static {
        Companion = new Companion();
        BATCH_LIMIT = 8;
        String simpleName = SyncMaintenanceRequestsSettingsWorker.class.getSimpleName();
        TAG = simpleName;
    }

    /**
     * Creates the one-time work request for this worker.
     */
    public static final class Companion {

        private Companion () {}

        public final String getWorkerTag () {
            return SyncMaintenanceRequestsSettingsWorker.TAG;
        }

        /**
         * The request needs a connected network and is tagged with this worker's tag.
         */
        public final OneTimeWorkRequest createWorkRequest () {
            return new OneTimeWorkRequest.Builder(SyncMaintenanceRequestsSettingsWorker.class)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .addTag(getWorkerTag())
                    .build();
        }
    }

}
