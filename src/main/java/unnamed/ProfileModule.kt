package unnamed

import com.welravia.mainapp.profile.model.NotificationPreferencesRepository
import com.welravia.mainapp.profile.model.NotificationPreferencesStore
import org.koin.dsl.module

/**
 * Koin definitions of the profile: the users service, the occupant's profile, and the notification
 * preferences (old repository and the beta-switched store), with the shared pieces they are built from.
 */
val profileModule = module {
    single { CrashReporting() }
    single { RealmRepository() }
    single { BetaFlagInfo(get()) }
    single { NetworkClient.instance.create(UsersApiService::class.java) }
    single { UserProfileRepository(get(), get(), get(), get()) }
    single { NetworkClient.instance.create(NotificationPreferencesApi::class.java) }
    single { NotificationPreferencesRepository(ServiceLocator.instance.getWebService(), get()) }
    single { NotificationPreferencesStore(get(), get(), get(), get(), get()) }
}
