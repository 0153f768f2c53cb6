package com.welravia.mainapp.fcm.model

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
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PushTokenIssuer
import unnamed.DeviceRegistration
import unnamed.DeviceRegistrationRecord
import unnamed.NetworkClient

/** Push registration: stored, uploaded by the workers, and read back as the home's push state. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DeviceRegistrationStoreTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app) }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.delete(DeviceRegistrationRecord::class.java) } }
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

    private fun serverRegistration(token: String): JsonObject {
        val connection = URL(server.baseUrl() + "api/device-registrations/" + token).openConnection() as HttpURLConnection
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

        assertEquals(true, serverRegistration(token).get("enabled").asBoolean)
        assertEquals("res-1203", stored().userId)
        assertEquals(true, store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(true, store.observeCreated().timeout(5, TimeUnit.SECONDS).blockingFirst())

        store.setSynced(false)
        runSynchronization()

        assertFalse(serverRegistration(token).get("enabled").asBoolean)
        assertFalse(store.observeCreated().timeout(5, TimeUnit.SECONDS).blockingFirst())
        assertEquals(true, store.observeRegistered().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }
}
