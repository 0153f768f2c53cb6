package unnamed

/** The name the building's unsynced counts resolve the repair requests by: MaintenanceRequestManager. */
typealias RepairRequestRepository = MaintenanceRequestManager
