package unnamed

import io.reactivex.Flowable

/**
 * Feature settings of the current building, read live from Realm. Maintenance requests are enabled
 * when the building's module list has the maintenance request module.
 */
class SettingsRepository(private val repository: RealmRepository) {

    fun observeMaintenanceRequestsEnabled(): Flowable<Boolean> = repository.getLiveEntities { realm ->
        realm.where(ModuleEntity::class.java)
                .equalTo("remoteId", ModuleModel.ModuleType.MAINT_REQUEST.id.toString())
                .findAllAsync().asFlowable()
                .filter { it.isLoaded }
                .map { it.isNotEmpty() }
    }

    /** The event log takes its beta (item) path while the stored beta flag is on. */
    fun observeEventLogBeta(): Flowable<Boolean> = BetaFlagRepository().isBetaEnabled()

    /** Front-desk instructions sync from the server (types and instructions) while the beta flag is on. */
    fun observeFrontDeskInstructionsBeta(): Flowable<Boolean> = BetaFlagRepository().isBetaEnabled()
}
