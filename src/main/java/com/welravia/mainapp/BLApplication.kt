package com.welravia.mainapp

import android.app.Application
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import com.cynefen.sdk.CynefenConfiguration
import com.cynefen.sdk.CynefenSDK
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import com.sollarix.core.repository.device.DeviceRepository
import com.sollarix.core.repository.feature.FeatureRepository
import com.sollarix.core.repository.guest.GuestRepository
import com.sollarix.core.repository.room.RoomRepository
import com.sollarix.core.repository.routine.RoutineRepository
import com.sollarix.core.repository.scene.SceneRepository
import com.welravia.mainapp.sollarix.model.SmartHomeApi
import com.welravia.mainapp.sollarix.model.SmartHomeDeviceRepository
import com.welravia.mainapp.sollarix.model.SmartHomeFeatureRepository
import com.welravia.mainapp.sollarix.model.SmartHomeGuestRepository
import com.welravia.mainapp.sollarix.model.SmartHomeRoomRepository
import com.welravia.mainapp.sollarix.model.SmartHomeRoutineRepository
import com.welravia.mainapp.sollarix.model.SmartHomeSceneRepository
import unnamed.AccessControlRepository
import unnamed.ApiClient
import unnamed.profileModule
import unnamed.homeViewModelModule
import unnamed.repairRequestsModule
import unnamed.AnnouncementRepository
import unnamed.ContentCreatorWebService
import unnamed.CrashReporting
import unnamed.CynefenRepository
import unnamed.CynefenSaltoAccessScreen
import unnamed.SaltoRepository
import unnamed.ForcedUpdateRepository
import unnamed.calendarModule
import unnamed.dashboardModule
import unnamed.instructionsModule
import unnamed.NetworkClient
import unnamed.amenitiesModule
import unnamed.RealmRepository
import unnamed.homeFeedModule
import com.welravia.mainapp.eventlog.model.EventLogRepository
import com.welravia.mainapp.eventlog.model.EventLogRepositoryOld
import com.welravia.mainapp.eventlog.model.datasource.EventLogWebService

/**
 * The manifest's application: starts Koin with the app's modules (the app context is what
 * ResourceUtils and the workers read), sets up the door-access SDK and gives WorkManager its configuration. Realm's stand-in
 * needs no start.
 */
class BLApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
        CynefenSDK.getInstance().init(this, CynefenConfiguration(true))
        if (GlobalContext.getOrNull() == null) {
            startKoin {
                androidContext(this@BLApplication)
                modules(appModules)
            }
        }
    }

    companion object {
        private lateinit var instance: BLApplication

        /** What the screens resolve through Koin. */
        val appModules: List<Module> = listOf(dashboardModule, module {
            single { ForcedUpdateRepository() }
            factory { ApiClient.create(SmartHomeApi::class.java) }
            single<RoomRepository> { SmartHomeRoomRepository(get()) }
            single<DeviceRepository> { SmartHomeDeviceRepository(get()) }
            single<FeatureRepository> { SmartHomeFeatureRepository(get()) }
            single<GuestRepository> { SmartHomeGuestRepository(get()) }
            single<RoutineRepository> { SmartHomeRoutineRepository(get()) }
            single<SceneRepository> { SmartHomeSceneRepository(get()) }
            single { CrashReporting() }
            single { RealmRepository() }
            // a factory: each one calls the server of the session current when it is made
            factory { AnnouncementRepository(NetworkClient.instance.create(ContentCreatorWebService::class.java), get()) }
            // SyncEventLogsWorker's (the launch's notifications refresh, first in the shared "synchronization" chain)
            factory { EventLogRepository(ApiClient.create(EventLogWebService::class.java), EventLogRepositoryOld.INSTANCE, get(), get()) }
            single { AccessControlRepository() }
            single { CynefenRepository() }
            single { SaltoRepository() }
            factory { CynefenSaltoAccessScreen(get(), get(), get(), get(), get(), get(), get()) }
        }, amenitiesModule, calendarModule, profileModule, repairRequestsModule, instructionsModule, homeFeedModule,
            homeViewModelModule)

        /**
         * Ends the session: forgets the signed-in server connection, stops the pending sync work
         * and starts the app anew from its launcher screen, with the old screens closed.
         */
        @JvmStatic
        fun logout() {
            NetworkClient.instance.session = null
            WorkManager.getInstance(instance).cancelAllWork()
            val launch = instance.packageManager.getLaunchIntentForPackage(instance.packageName) ?: return
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            instance.startActivity(launch)
        }
    }
}
