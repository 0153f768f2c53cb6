package unnamed;

/** State of the app's data sync as the dashboard reads it. */
public enum LoadStatus {
    UNKNOWN, IN_PROGRESS, COMPLETED, FAILED
}
