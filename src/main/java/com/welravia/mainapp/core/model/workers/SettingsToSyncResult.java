/*
 * Stateless singleton mapper that SyncMaintenanceRequestsSettingsWorker uses to wrap freshly
 * fetched maintenance-request settings in a sync result with no error attached.
 */
package com.welravia.mainapp.core.model.workers;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;
import unnamed.MaintenanceRequestsSettings;
import unnamed.MaintenanceRequestsSettingsSyncResult;

final class SettingsToSyncResult extends Lambda<MaintenanceRequestsSettingsSyncResult> implements Function1<MaintenanceRequestsSettings, MaintenanceRequestsSettingsSyncResult> {

    public static final SettingsToSyncResult INSTANCE = new SettingsToSyncResult();

    SettingsToSyncResult() {
        super(1);
    }

    public MaintenanceRequestsSettingsSyncResult invoke(MaintenanceRequestsSettings it) {
        // The settings go in the first slot. A null settings value is passed through as is, and
        // the worker then skips the save.
        return new MaintenanceRequestsSettingsSyncResult(it, false, null,
                6, null);
    }

}
