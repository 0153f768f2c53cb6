package com.welravia.mainapp.profile.model

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.mainapp.fcm.model.DeviceRegistrationStore
import com.welravia.server.BuildingServer
import io.realm.Realm
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PushTokenIssuer
import unnamed.DeviceRegistration
import unnamed.DeviceRegistrationRecord
import unnamed.NetworkClient
import unnamed.NotificationPreferences
import unnamed.NotificationPreferencesRealm
import unnamed.RealmRepository
import unnamed.ServiceLocator

/** The profile area's jobs through its stores and workers, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileAreaTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        startKoin {
            androidContext(app)
            modules(module { single { NotificationPreferencesRepository(ServiceLocator.instance.getWebService(), RealmRepository()) } })
        }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.delete(DeviceRegistrationRecord::class.java); realm.delete(NotificationPreferencesRealm::class.java) } }
    }

    @After
    fun tearDown() {
        server.close()
        stopKoin()
    }

    /** Runs the work of the "synchronization" chain whose network constraint waits. */
    private fun runSynchronization() {
        shadowOf(Looper.getMainLooper()).idle()
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get()
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { driver.setAllConstraintsMet(it.id) }
    }

    private fun serverGet(path: String): JsonObject {
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        return JsonParser.parseReader(InputStreamReader(connection.inputStream)).asJsonObject
    }

    private fun stored(): DeviceRegistrationRecord = Realm.getDefaultInstance().use { it.copyFromRealm(it.where(DeviceRegistrationRecord::class.java).findFirst()!!) }

    @Test
    fun registrationIsUploadedThenItsEnabledChangeFollowsAndTheHomeReadsBoth() {
        val store = DeviceRegistrationStore.INSTANCE
        assertFalse(store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
        val token = PushTokenIssuer.getToken(app)

        store.saveRegistration(DeviceRegistration("android", "1.0", "Pixel", token, "device-1", "15", null, "res-1203", true))
        runSynchronization()

        assertEquals(true, serverGet("api/device-registrations/$token").get("enabled").asBoolean)
        assertEquals("res-1203", stored().userId)
        assertEquals(true, store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(true, store.observeCreated().timeout(5, TimeUnit.SECONDS).blockingFirst())

        store.setSynced(false)
        runSynchronization()

        assertFalse(serverGet("api/device-registrations/$token").get("enabled").asBoolean)
        assertFalse(store.observeCreated().timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(true, store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun oldModelPreferencesAreFetchedShownChangedAndUploaded() {
        val repository = GlobalContext.get().get<NotificationPreferencesRepository>()
        val remote = repository.fetchNotificationPreferences().blockingGet()
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction { repository.mergeRemotePreferences(remote, it) } }

        val shown = repository.liveNotificationPreferences().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals("555-0142", shown.contactPreferences!!.sms)
        assertEquals(listOf("Email" to true, "Sms" to false), shown.deliveryItems!!.map { it.channel!!.id to it.isEnabled })
        assertEquals(listOf(false), shown.alertItems!!.map { it.isEnabled })
        assertEquals(app.getString(com.welravia.elle.R.string.my_profile_notification_prefs_bulletin_board_email), shown.alertItems!![0].title)

        repository.savePreferences(NotificationPreferences(shown.contactPreferences!!.copy(sms = "555-0199"),
                shown.deliveryItems!!.map { it.copy(isEnabled = true) }, shown.alertItems!!.map { it.copy(isEnabled = true) }))
        runSynchronization()

        val uploaded = serverGet("api/notification-preferences")
        assertEquals("555-0199", uploaded.getAsJsonObject("contact").get("sms").asString)
        assertEquals("Email, Sms", uploaded.getAsJsonArray("deliveryChannels")[0].asJsonObject.get("selectedChannels").asString)
        assertEquals(true, uploaded.getAsJsonArray("alertChannels")[0].asJsonObject.get("isEnabled").asBoolean)
        assertFalse(Realm.getDefaultInstance().use { it.where(NotificationPreferencesRealm::class.java).findFirst()!!.isUpdated })
    }
}
