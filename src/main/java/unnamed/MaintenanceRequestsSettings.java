package unnamed;

/** The building's maintenance request settings: whether requests are on, and open to every resident. */
public final class MaintenanceRequestsSettings {
    private boolean isEnabled;
    private boolean isOpenToAllResidents;

    public boolean isEnabled() { return isEnabled; }
    public boolean isOpenToAllResidents() { return isOpenToAllResidents; }
}
