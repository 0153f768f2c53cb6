package unnamed

import com.welravia.mainapp.buildings.model.AuthorizedPropertyApiService
import com.welravia.mainapp.buildings.model.PropertyApiService
import com.welravia.mainapp.buildings.model.PropertyRepository
import org.koin.dsl.module

/** The dashboard feed's presenter and what it needs that no other area provides. */
val homeFeedModule = module {
    factory { ZegoPaymentsRepository() }
    factory { PropertyRepository(ApiClient.create(AuthorizedPropertyApiService::class.java), ApiClient.create(PropertyApiService::class.java), RealmRepository()) }
    factory { HomePresenter(false, false, false, get(), get(), get(), get(), get(), get(), get(), get()) }
}
