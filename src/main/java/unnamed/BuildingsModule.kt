package unnamed

import com.welravia.mainapp.eventlog.model.EventLogRepository
import com.welravia.mainapp.eventlog.model.EventLogRepositoryOld
import com.welravia.mainapp.eventlog.model.datasource.EventLogWebService
import org.koin.dsl.module

/** Koin definitions of the event log (the deliveries screen, its sync and authorization workers). */
val buildingsModule = module {
    single { EventLogRepository(ApiClient.create(EventLogWebService::class.java), EventLogRepositoryOld.INSTANCE, get(), get()) }
}
