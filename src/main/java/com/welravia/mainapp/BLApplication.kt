package com.welravia.mainapp

import android.app.Application
import android.content.Intent
import androidx.work.Configuration
import androidx.work.WorkManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.module.Module
import org.koin.dsl.module
import unnamed.AnnouncementRepository
import unnamed.ContentCreatorWebService
import unnamed.CrashReporting
import unnamed.ForcedUpdateRepository
import unnamed.NetworkClient
import unnamed.RealmRepository

/**
 * The manifest's application: starts Koin with the app's modules (the app context is what
 * ResourceUtils and the workers read) and gives WorkManager its configuration. Realm's stand-in
 * needs no start.
 */
class BLApplication : Application(), Configuration.Provider {

    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    override fun onCreate() {
        super.onCreate()
        instance = this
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
        val appModules: List<Module> = listOf(module {
            single { ForcedUpdateRepository() }
            single { CrashReporting() }
            single { RealmRepository() }
            // a factory: each one calls the server of the session current when it is made
            factory { AnnouncementRepository(NetworkClient.instance.create(ContentCreatorWebService::class.java), get()) }
        })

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
