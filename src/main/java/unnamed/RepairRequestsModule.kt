package unnamed

import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin definitions of the repair request data layer: the server service, the old store, the
 * settings and MaintenanceRequestManager with the shared pieces it is built from.
 */
val repairRequestsModule = module {
    single { NetworkClient.instance.create(MaintenanceRequestsApi::class.java) }
    single { MaintenanceRequestsRepository(get()) }
    single { SettingsRepository(get()) }
    single { com.welravia.mainapp.requests.model.MaintenanceRequestRepository() }
    single { BlobRepository() }
    single { BetaFlagRepository() }
    single { DocumentUtils(androidContext()) }
    single {
        MaintenanceRequestManager(get(), get(), get(), get(), get(), get(), get(), WorkManager.getInstance(androidContext()))
    }
}
