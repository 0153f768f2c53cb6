package unnamed;

import io.reactivex.Single;

/**
 * The maintenance request settings: fetched from the server by the settings sync, kept on the
 * phone, and read by the screens to decide whether requests are shown and who may submit them.
 * Before the first sync nothing is enabled.
 */
public final class MaintenanceRequestsRepository {
    private final MaintenanceRequestsApi api;
    private final StoredPreference<MaintenanceRequestsSettings> stored =
            new StoredPreference<>("maintenance_requests_settings", MaintenanceRequestsSettings.class);

    public MaintenanceRequestsRepository(MaintenanceRequestsApi api) {
        this.api = api;
    }

    public Single<MaintenanceRequestsSettings> fetchSettings() {
        return api.getSettings();
    }

    public void saveSettings(MaintenanceRequestsSettings settings) {
        stored.store(settings);
    }

    public boolean isEnabled() {
        MaintenanceRequestsSettings settings = stored.get();
        return settings != null && settings.isEnabled();
    }

    public boolean isOpenToAllResidents() {
        MaintenanceRequestsSettings settings = stored.get();
        return settings != null && settings.isOpenToAllResidents();
    }

    /** The name DashboardPresenter reads the same setting by. */
    public boolean isOpenToAll() {
        return isOpenToAllResidents();
    }
}
