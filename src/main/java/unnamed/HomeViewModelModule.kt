/*
 * Declares the Koin bindings for the home screen. The event log repository is a single shared
 * instance. Each use case is declared with factory, so every injection builds a new one. The view
 * model receives all of them through get().
 */
package unnamed

import com.welravia.mainapp.eventlog.model.EventLogRepository
import com.welravia.mainapp.eventlog.model.EventLogRepositoryOld
import com.welravia.mainapp.eventlog.model.datasource.EventLogWebService
import com.welravia.mainapp.bulletinboard.model.BulletinBoardRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/** The home view model and its use cases (and the event log's repository, which no other module provides). */
val homeViewModelModule = module {
    // Koin keeps one EventLogRepository. Its web service is built here through ApiClient, the old
    // repository is the legacy INSTANCE, and the last two arguments are resolved from the Koin
    // graph.
    single { EventLogRepository(ApiClient.create(EventLogWebService::class.java), EventLogRepositoryOld.INSTANCE, get(), get()) }
    factory { HeaderDataUseCase() }
    factory { AnnouncementItemsUseCase(get()) }
    factory { ReservationItemsUseCase(get()) }
    factory { CancelReservationUseCase(get()) }
    factory { UpcomingEventsUseCase(get()) }
    factory { ModulesUseCase() }
    factory { DeliveriesUseCase(get()) }
    factory { AuthorizeDeliveriesUseCase(get(), get()) }
    factory { InstructionItemsUseCase(get()) }
    factory { DeleteInstructionUseCase(get(), get()) }
    factory { RepairRequestsUseCase(get()) }
    // Both marketplace use cases take the bulletin board repository's INSTANCE directly, not
    // through a Koin binding.
    factory { MarketplaceItemsUseCase(BulletinBoardRepository.INSTANCE) }
    factory { PaymentsDataItemUseCase(get()) }
    factory { MarketplaceConfigUseCase(BulletinBoardRepository.INSTANCE, get()) }
    factory { AccessControlProviderUseCase(get()) }
    factory { CynefenLocksUseCase(get()) }
    factory { SaltoLocksUseCase(get()) }
    factory { SaltoOneTimeSignInTokenUseCase(get()) }
    factory { SaltoTokenUseCase(get()) }
    factory { SaltoSiteUseCase(get()) }
    factory { SaltoUserInfoUseCase(get()) }
    factory { SaltoActivatedIqsIdsUseCase(get()) }
    factory { SaltoKeyUseCase(get()) }
    factory { UserAuthorizedPropertiesUseCase(get()) }
    factory { RemoveSaltoIqSecretAndPinUseCase() }
    factory { RequestSaltoPinUseCase(get()) }
    factory { UnlockSaltoAccessPointUseCase(get()) }
    factory { UnlockCynefenAccessPointUseCase(get()) }
    // viewModel ties the instance to its owner's ViewModel store. SyncManager is followed by 28
    // get() calls, each resolved by its parameter's type, so adding a use case needs both a
    // factory above and another get() here.
    viewModel {
        HomeViewModel(
            SyncManager, get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    }
}
