package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The outcome of a settings sync: the fetched settings, or the error. The mask constructor is the
 * Kotlin default-arguments form the callers use (defaults: no settings, successful, no error).
 */
public final class MaintenanceRequestsSettingsSyncResult implements SyncResult {
    private final MaintenanceRequestsSettings settings;
    private final boolean isSuccessful;
    private final Throwable error;

    public MaintenanceRequestsSettingsSyncResult(MaintenanceRequestsSettings settings, boolean isSuccessful,
            Throwable error) {
        this.settings = settings;
        this.isSuccessful = isSuccessful;
        this.error = error;
    }

    public MaintenanceRequestsSettingsSyncResult(MaintenanceRequestsSettings settings, boolean isSuccessful,
            Throwable error, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? null : settings, (mask & 2) != 0 || isSuccessful, (mask & 4) != 0 ? null : error);
    }

    public MaintenanceRequestsSettings getSettings() { return settings; }
    @Override
    public boolean isSuccessful() { return isSuccessful; }
    public Throwable getError() { return error; }
}
