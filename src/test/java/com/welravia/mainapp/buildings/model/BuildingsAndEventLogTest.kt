/*
 * Exercises PropertyRepository, BuildingRepository, EventLogRepository and SyncEventLogsWorker
 * directly, with no activity, against a BuildingServer built from building-server.json with
 * requireAuth turned off. setUp installs a trampoline main scheduler, Koin singletons, a
 * synchronous test WorkManager, the server session and empty Realm tables. tearDown closes the
 * server and undoes the scheduler and Koin. Helpers log in, merge the building into Realm, run the
 * worker, release the "synchronization" unique work through the test driver, and read the server's
 * JSON back to check uploads. The two event-log tests cover the beta repository and, with beta
 * off, the old OData path.
 */
package com.welravia.mainapp.buildings.model

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonParser
import com.welravia.mainapp.core.model.workers.SyncEventLogsWorker
import com.welravia.mainapp.eventlog.model.BLEventLog
import com.welravia.mainapp.eventlog.model.BLEventLogItem
import com.welravia.mainapp.eventlog.model.EventLogRepository
import com.welravia.mainapp.eventlog.model.EventLogRepositoryOld
import com.welravia.server.BuildingServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiClient
import unnamed.BetaFlagInfo
import unnamed.BetaFlagRepository
import unnamed.CrashReporting
import unnamed.NetworkClient
import unnamed.Occupant
import unnamed.RealmRepository
import unnamed.SettingsRepository

import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.TimeUnit
import unnamed.BetaRepository

/** Sign-in, building, contacts and the event log, through the repositories and workers against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BuildingsAndEventLogTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // BuildingRepository (an object) subscribes once for the whole run; Robolectric's main looper
        // does not carry its deliveries from one test to the next, so they run where they are emitted.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // startKoin throws if a context is already running, so one left over is reused instead.
        // loadKoinModules then adds this test's definitions to it.
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app) }
        loadKoinModules(module {
            single { CrashReporting() }
            single { RealmRepository() }
            single { SettingsRepository(get()) }
            single { BetaRepository(app) }
            single { BetaFlagInfo(BetaFlagRepository()) }
            single { EventLogRepository(ApiClient.create(com.welravia.mainapp.eventlog.model.datasource.EventLogWebService::class.java), EventLogRepositoryOld.INSTANCE, get(), get()) }
        })
        // SynchronousExecutor runs work on the thread that releases it. The test driver
        // initialized here is what runSynchronization uses to mark constraints as met.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        // With requireAuth off, the server answers without a token. That is why the session below
        // carries only the base URL and why serverGet can use a plain URL connection.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        beta(true)
        // Realm data persists between tests in the run. Deleting every row of these classes leaves
        // findFirst and the observed lists seeing only this test's data.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> listOf(BLUserAuthorizedProperties::class.java, BLAuthorizedProperty::class.java, BLBuildingOld::class.java, BLBuildingContactOld::class.java, BLEventLogItem::class.java, BLEventLog::class.java).forEach { realm.delete(it) } } }
    }

    @After
    fun tearDown() {
        server.close()
        RxAndroidPlugins.reset()
        stopKoin()
    }

    private fun beta(on: Boolean) = GlobalContext.get().get<BetaRepository>().setBetaEnabled(on)

    /**
     * Idles the main looper before each check, up to 200 times with 25 ms sleeps (about 5
     * seconds), then fails by throwing rather than returning.
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    private fun write(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

    /**
     * Builds its own PropertyRepository from fresh services and a RealmRepository instead of
     * Koin's. blockingGet makes the login finish before the caller continues.
     */
    private fun login() = PropertyRepository(ApiClient.create(AuthorizedPropertyApiService::class.java), ApiClient.create(PropertyApiService::class.java), RealmRepository()).login().blockingGet()

    private fun loadBuilding() {
        // The building data is fetched, then merged inside a Realm transaction. The wait checks
        // that BuildingRepository reads back the seed's building name.
        val data = BuildingRepository.syncBuildingDataOld().blockingGet()
        write { BuildingRepository.mergeBuilding(data.building, it) }
        await { BuildingRepository.getBuilding()?.name == "Harbour View" }
    }

    /** Runs the work of the "synchronization" chain whose network constraint waits. */
    private fun runSynchronization() {
        // Waits until the chain has been enqueued at all, because an empty list would make the
        // all-finished check below pass at once.
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get().isNotEmpty() }
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get()
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { driver.setAllConstraintsMet(it.id) }
        // authorizeEvents enqueues from an io thread (the main scheduler is the trampoline here), so
        // the work may be started there and end after this call: wait until it has run.
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get().all { it.state.isFinished } }
    }

    /**
     * Builds the worker outside WorkManager and runs it once, blocking on get() for its Result.
     */
    private fun syncEventLogs() = TestListenableWorkerBuilder.from(app, SyncEventLogsWorker::class.java).build().startWork().get()

    private fun serverGet(path: String) = JsonParser.parseReader(InputStreamReader(URL(server.baseUrl() + path).openStream()))

    @Test
    fun loginStoresTheAuthorizedBuildingsAndThePickerListsThem() {
        val authorization = login()

        // Both authorized buildings are stored in the seed's order, and having more than one makes
        // isMultiBuilding true.
        assertEquals(listOf("hv-1203", "pl-12"), authorization.buildings.map { it.loginId })
        assertTrue(authorization.isMultiBuilding())
        // The filter arguments match only Pier Lofts. timeout turns a stream that never emits into
        // a failure after 5 seconds instead of a hang.
        val listed = BuildingRepository.observeAuthorizedBuildings("pier lofts", "12").timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("77"), listed.map { it.userId })
    }

    @Test
    fun switchingBuildingFlagsItCurrentAndLoginKeepsIt() {
        val pierLofts = login().buildings.first { it.loginId == "pl-12" }

        BuildingRepository.setCurrentAuthorizedBuilding(pierLofts)

        assertEquals("pl-12", BuildingRepository.currentAuthorizedBuilding?.loginId)
        // Logging in again refreshes userAuthorization from the server, and the wait checks that
        // the current flag set locally is still on pl-12 afterwards.
        login()
        await { BuildingRepository.userAuthorization?.buildings?.firstOrNull { it.isCurrent == true }?.loginId == "pl-12" }
        assertEquals("77", BuildingRepository.getCurrentAuthorizedBuilding()?.userId)
    }

    @Test
    fun theStoredBuildingIsTheSnapshotAndTheStream() {
        loadBuilding()

        val building = BuildingRepository.getBuildingObserver().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals("Quayside Management", building.managementCompany?.name)
        assertTrue(building.isEventLogModuleAvailable())
    }

    @Test
    fun contactsAreSyncedSortedAndFoundById() {
        // The contacts are fetched, then merged in a transaction. The merge gives each one the
        // localId that is used for lookup below.
        val contacts = BuildingRepository.syncBuildingContacts().blockingGet()
        write { BuildingRepository.mergeBuildingContacts(contacts, it) }

        val listed = BuildingRepository.observeBuildingContacts().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Front desk", "Lena Park"), listed.map { it.name })
        // The list comes sorted by name, so index 1 is Lena Park. Looking her up by localId
        // returns the stored contact with its title.
        assertEquals("Building manager", BuildingRepository.getBuildingContact(listed[1].localId!!).blockingGet().title)
    }

    @Test
    fun betaEventLogIsSyncedListedAuthorizedAndUploaded() {
        loadBuilding()
        assertEquals(ListenableWorker.Result.success(), syncEventLogs())
        val repository = GlobalContext.get().get<EventLogRepository>()
        val events = repository.observeEvents().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Parcel, 2 kg"), events.map { it.detail })

        // Authorizing enqueues the upload as "synchronization" work, which runs only once
        // runSynchronization releases its network constraint.
        repository.authorizeEvents(listOf(events[0].localId), Occupant("res-1203", "Maya Lindqvist"))
        runSynchronization()

        assertEquals("ev-7", serverGet("api/event-log/authorizations").asJsonArray[0].asJsonObject["remoteId"].asString)
        val stored = Realm.getDefaultInstance().use { r -> r.copyFromRealm(r.where(BLEventLogItem::class.java).findFirst()!!) }
        // isUpdated reads false once the upload has run, while the pickup authorization stays on
        // the stored item.
        assertFalse(stored.isUpdated)
        assertEquals("Maya Lindqvist", stored.pickupAuthorization?.user?.name)
    }

    @Test
    fun withBetaOffTheOldODataEventLogIsSyncedAndAuthorized() {
        // Beta is turned off before the building load and the worker run, so the worker takes the
        // old path and fills EventLogRepositoryOld.
        beta(false)
        loadBuilding()
        assertEquals(ListenableWorker.Result.success(), syncEventLogs())
        val events = EventLogRepositoryOld.INSTANCE.observeEvents().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Flowers"), events.map { it.detail })

        GlobalContext.get().get<EventLogRepository>().authorizeEvents(listOf(events[0].localId), Occupant("res-1203", "Maya Lindqvist"))
        runSynchronization()

        // The old path writes to the OData EventLogs entity, so the check reads IsAuthorized there
        // instead of the authorizations list.
        assertTrue(serverGet("odata/EventLogs('e-1')").asJsonObject["IsAuthorized"].asBoolean)
        val stored = Realm.getDefaultInstance().use { r -> r.copyFromRealm(r.where(BLEventLog::class.java).findFirst()!!) }
        assertFalse(stored.isUpdated)
        assertEquals("Maya Lindqvist", stored.authorizations!![0]!!.authorizedName)
    }
}
