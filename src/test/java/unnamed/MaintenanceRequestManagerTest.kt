/*
 * Tests MaintenanceRequestManager, built by hand against a BuildingServer loaded from the
 * building-server.json resource with auth turned off. setUp runs in order: server, network
 * session, Koin holding only BetaRepository, the beta flag on, a synchronous test WorkManager,
 * then the manager, and finally it wipes the Realm tables. fetchAndMerge loads categories and then
 * requests into Realm. Local changes are written in asynchronous transactions that idle() runs.
 * syncActions or the workers then push those changes, and the results are read back from the
 * server over plain URL reads.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import com.welravia.mainapp.requests.model.CreateRequestWorker
import com.welravia.mainapp.requests.model.UpdateRequestWorker
import java.util.concurrent.TimeUnit
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.welravia.mainapp.requests.model.MaintenanceRequest
import com.welravia.mainapp.requests.model.MaintenanceRequestAction
import com.welravia.mainapp.requests.model.MaintenanceRequestAttachment
import com.welravia.mainapp.requests.model.MaintenanceRequestRepository
import com.welravia.mainapp.requests.model.RequestStatus
import com.welravia.mainapp.requests.model.RequestUrgency
import com.welravia.server.BuildingServer
import io.realm.Realm
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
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

/**
 * The repair request jobs through MaintenanceRequestManager (beta path) against the server stand-in:
 * fetch and merge, live lists, submit/edit/comment with attachments and the two push passes.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MaintenanceRequestManagerTest {

    /**
     * The Robolectric application context, shared by Koin, WorkManager and DocumentUtils.
     */
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: BuildingServer
    private lateinit var manager: MaintenanceRequestManager

    @Before
    fun setUp() {
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json"))).asJsonObject
        // Turns off auth on the server; serverList and the blob read send no Authorization header.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        // The session carries only the server's base URL.
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // startKoin fails if Koin is already running, so tearDown's stopKoin is what lets the next
        // test start it again.
        startKoin { androidContext(context); modules(module { single { BetaRepository(context) } }) }
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        // SynchronousExecutor runs the enqueued work on the calling thread, with no background
        // threads.
        WorkManagerTestInitHelper.initializeTestWorkManager(context,
                Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The same RealmRepository is passed to both the manager and the user profile repository.
        val repository = RealmRepository()
        manager = MaintenanceRequestManager(NetworkClient.instance.create(MaintenanceRequestsApi::class.java),
                MaintenanceRequestRepository(), profiles(repository), BlobRepository(), BetaFlagRepository(),
                repository, DocumentUtils(context), WorkManager.getInstance(context))
        // Deletes all rows of these four Realm types, so each test starts with an empty store.
        Realm.getDefaultInstance().use {
            it.executeTransaction { realm ->
                listOf(RealmRequest::class.java, RealmCategory::class.java, RealmAction::class.java,
                        RealmAttachment::class.java).forEach { type -> realm.delete(type) }
            }
        }
    }

    @After
    fun tearDown() {
        // Stops Koin and closes the server, so the next test's setUp can create both again.
        stopKoin()
        server.close()
    }

    private fun profiles(repository: RealmRepository) = UserProfileRepository(
            NetworkClient.instance.create(UsersApiService::class.java), BetaFlagInfo(BetaFlagRepository()), BlobRepository(), repository)

    private fun fetchAndMerge() {
        // blockingGet waits for each fetch. Categories are persisted first, then the request list.
        manager.persistCategories(manager.fetchCategories().blockingGet())
        manager.persistRequestList(manager.fetchRequestList().blockingGet())
    }

    /** Runs the posted async transactions (their onSuccess queues the sync work). */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Builds the worker directly, bypassing WorkManager's scheduling, and waits up to 10 seconds;
     * get throws a TimeoutException after that.
     */
    private fun runWorker(type: Class<out ListenableWorker>): ListenableWorker.Result =
            TestListenableWorkerBuilder.from(context, type).build().startWork().get(10, TimeUnit.SECONDS)

    /**
     * Reads a server list with a plain URL read and parses it as a JSON array.
     */
    private fun serverList(path: String): JsonArray =
            JsonParser.parseString(URL(server.baseUrl() + path).readText()).asJsonArray

    /**
     * Needs the Electrical category in Realm, so fetchAndMerge must run first; otherwise first
     * throws NoSuchElementException. The request has localId "local-1" and one attachment for the
     * given file.
     */
    private fun newRequest(file: File) = MaintenanceRequest(false, "local-1", "The door sticks", RequestUrgency.High,
            "555-0142", "Key at the desk", "Mornings", "Front door", RequestStatus.Open, null, null,
            manager.getRootCategories().blockingFirst().first { it.name == "Electrical" },
            listOf(MaintenanceRequestAttachment(null, file.path, Uri.fromFile(file), null)), emptyList())

    @Test
    fun fetchMergesCategoriesAndRequestsIntoTheLiveLists() {
        fetchAndMerge()

        val roots = manager.getRootCategories().blockingFirst()
        // Only root categories are returned, in this order.
        assertEquals(listOf("Electrical", "Plumbing"), roots.map { it.name })
        // Child categories are looked up by the parent's localId.
        val children = manager.getChildCategories(roots.first { it.name == "Plumbing" }.localId).blockingFirst()
        assertEquals(listOf("Leak"), children.map { it.name })
        val request = manager.getRequests().blockingFirst().single()
        assertEquals("The kitchen tap drips", request.description)
        assertEquals("Leak", request.category.name)
        assertEquals(1, request.attachments.size)
        // Looking a request up by its localId returns that same request.
        assertEquals(request.localId, manager.getRequest(request.localId).blockingGet().localId)
    }

    @Test
    fun submittedRequestIsPushedWithItsAttachmentThroughTheBlobService() {
        fetchAndMerge()
        // A 300-byte file whose bytes are the indices 0 to 299 converted with toByte.
        val file = File(context.cacheDir, "door.jpg").apply { writeBytes(ByteArray(300) { it.toByte() }) }

        manager.addRequest(newRequest(file))
        // Runs the posted transaction, which saves the request and queues the "synchronization"
        // work.
        idle()
        assertEquals(1, manager.getPendingRequestCount().blockingFirst())
        assertFalse(WorkManager.getInstance(context).getWorkInfosForUniqueWork("synchronization").get().isEmpty())
        // Pushes the pending request straight away, without waiting for the queued work.
        manager.syncActions().blockingGet()

        // The uploaded attachment is found by its title, which is the file's name.
        val sent = serverList("api/maintenancerequestattachments").map { it.asJsonObject }
                .single { it["title"].asString == "door.jpg" }
        val blob = URL(server.baseUrl() + "blobs/uploads/" + sent["blobId"].asString).readBytes()
        // All 300 bytes reached the blob store.
        assertEquals(300, blob.size)
        assertEquals(0, manager.getPendingRequestCount().blockingFirst())
        // The pushed request has a status after the sync.
        assertNotNull(manager.getRequests().blockingFirst().single { it.localId == "local-1" }.status)
    }

    @Test
    fun editAndCommentArePushedByTheUpdateAndCreateWorkers() {
        fetchAndMerge()
        val request = manager.getRequest(manager.getRequests().blockingFirst().single().localId).blockingGet()

        // The edit changes the description and sets status InProgress, with no attachments.
        manager.updateRequest(MaintenanceRequest(false, request.localId, "Now it leaks too", request.urgency,
                request.phone, null, null, request.location, RequestStatus.InProgress, null, null, request.category,
                emptyList(), emptyList()))
        manager.addAction(MaintenanceRequestAction(null, request.localId, "Any news?", "2026-12-02", null, true))
        idle()
        // The comment is counted as pending until a worker pushes it.
        assertEquals(1, manager.getPendingActionCount().blockingFirst())
        // Registers this manager in Koin before the workers are built.
        loadKoinModules(module { single { manager } })
        // The update worker runs first, then the create worker, and each must report success.
        assertEquals(ListenableWorker.Result.success(), runWorker(UpdateRequestWorker::class.java))
        assertEquals(ListenableWorker.Result.success(), runWorker(CreateRequestWorker::class.java))

        // Fetched back from the server, not read from Realm.
        val stored = manager.fetchRequestList().blockingGet().requests.single()
        assertEquals("Now it leaks too", stored.description)
        assertEquals("InProgress", stored.status)
        assertEquals("Any news?", serverList("api/maintenancerequestactions")[0].asJsonObject["text"].asString)
        // The comment is linked on the server to the request with id "req-1".
        assertEquals("req-1", serverList("api/maintenancerequestactions")[0].asJsonObject["requestId"].asString)
        // No attachments were sent, because the edit carried none.
        assertTrue(serverList("api/maintenancerequestattachments").isEmpty)
        assertEquals(0, manager.getPendingActionCount().blockingFirst())
    }
}
