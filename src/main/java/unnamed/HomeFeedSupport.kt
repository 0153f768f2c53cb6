package unnamed

/** HomePresenter's names for the repair-request settings and the crash log. */
typealias RepairRequestSettings = MaintenanceRequestsRepository

typealias CrashReporter = CrashReporting

fun MaintenanceRequestsRepository.isRepairRequestAllowed(): Boolean = isEnabled()

fun MaintenanceRequestsRepository.isRepairRequestAllowedForAll(): Boolean = isOpenToAll()
