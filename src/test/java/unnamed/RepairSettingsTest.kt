/*
 * Runs the settings-sync worker against a local BuildingServer seeded from a test resource, and
 * reads the outcome through MaintenanceRequestsRepository. It also counts pending requests over
 * Realm. setUp points the shared NetworkClient session at that server, builds the repository on
 * it, and registers it and a SettingsRepository in Koin; tearDown stops Koin and closes the
 * server. ModuleEntity rows are cleared each time, so each test decides whether the building has
 * the module.
 */
package unnamed

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.gson.JsonParser
import com.welravia.mainapp.core.model.workers.SyncMaintenanceRequestsSettingsWorker
import com.welravia.server.BuildingServer
import io.realm.Realm
import java.io.InputStreamReader
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The maintenance request settings sync and what it gates; the pending request count. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class RepairSettingsTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: BuildingServer
    private lateinit var settings: MaintenanceRequestsRepository

    @Before
    fun setUp() {
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json"))).asJsonObject
        // Turns off auth, so requests from a session holding only a base URL are accepted.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        settings = MaintenanceRequestsRepository(NetworkClient.instance.create(MaintenanceRequestsApi::class.java))
        val repository = RealmRepository()
        startKoin {
            androidContext(context)
            modules(module {
                // Registered as a single, so any Koin lookup returns the very instance the tests
                // assert on.
                single { settings }
                single { SettingsRepository(repository) }
            })
        }
        write { it.delete(ModuleEntity::class.java) }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.close()
    }

    private fun write(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

    /**
     * startWork returns a future; get waits at most ten seconds and throws on timeout.
     */
    private fun runSettingsSync(): ListenableWorker.Result =
            TestListenableWorkerBuilder.from(context, SyncMaintenanceRequestsSettingsWorker::class.java).build()
                    .startWork().get(10, TimeUnit.SECONDS)

    @Test
    fun settingsSyncStoresTheServersSettingsWhenTheBuildingHasRepairRequests() {
        // A module row with remoteId 1 marks the building as having repair requests, which the
        // settings fetch depends on.
        write { it.insert(ModuleEntity().apply { remoteId = "1" }) }

        assertEquals(ListenableWorker.Result.success(), runSettingsSync())

        assertTrue(settings.isEnabled())
        assertFalse(settings.isOpenToAll())
    }

    @Test
    fun settingsSyncFetchesNothingWithoutTheModuleSoNothingIsEnabled() {
        // With no module row the worker still succeeds but fetches nothing, so isEnabled stays
        // false.
        assertEquals(ListenableWorker.Result.success(), runSettingsSync())

        assertFalse(settings.isEnabled())
    }

    @Test
    fun pendingRequestCountTakesCreatedRequestsAndRequestsWithAttachmentChanges() {
        write {
            it.delete(RealmRequest::class.java)
            it.insert(RealmRequest().apply { localId = "new"; isCreated = true })
            it.insert(RealmRequest().apply {
                localId = "sent"; remoteId = "r1"
                attachments = io.realm.RealmList(RealmAttachment().apply { localId = "a"; isDeleted = true })
            })
            it.insert(RealmRequest().apply { localId = "synced"; remoteId = "r2" })
        }

        // Counted are the created request and the sent one whose attachment is marked deleted; the
        // synced one with no changes is not, giving 2.
        val count = RealmRepository().getLiveEntities(PendingRequestCounter()).blockingFirst()

        assertEquals(2, count)
    }
}
