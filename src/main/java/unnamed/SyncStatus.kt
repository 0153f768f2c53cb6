package unnamed

/** Where the app's data sync stands, as the home screen shows it. */
enum class SyncStatus { UNKNOWN, IN_PROGRESS, COMPLETED, FAILED }
