/*
 * Tests the bulletin board and announcement repositories and SyncBulletinBoardWorker directly
 * against a BuildingServer, without any screens. The runner's Application is the plain one, so
 * setUp builds everything itself in a fixed order: Koin, a synchronous test WorkManager, the
 * server and session, a cleared Realm, the building, and then one successful sync that fills the
 * store. Tests then read the store through Rx observables, blocking for at most five seconds each.
 * Uploads wait on the "synchronization" unique work, which runSynchronization releases by marking
 * its constraints met.
 */
package com.welravia.mainapp.bulletinboard.model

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
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.core.model.Photo
import com.welravia.mainapp.core.model.workers.SyncBulletinBoardWorker
import com.welravia.server.BuildingServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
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
import unnamed.AnnouncementEntity
import unnamed.AnnouncementRepository
import unnamed.BulletinBoardCategory
import unnamed.BulletinBoardComment
import unnamed.BulletinBoardPosting
import unnamed.CategoryEntity
import unnamed.CategoryTypeEntity
import unnamed.CommentEntity
import unnamed.NetworkClient
import unnamed.PhotoEntity
import unnamed.PostingEntity
import unnamed.UpdateStatusEntity
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import java.util.concurrent.TimeUnit

/** Bulletin board and announcements through the repositories and workers against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BulletinBoardTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer
    /**
     * A singleton shared across tests, so its data lives in Realm, which setUp clears each time.
     */
    private val repository = BulletinBoardRepository.INSTANCE
    /**
     * A getter, because the test instance is built before setUp starts Koin and Koin is stopped
     * after each test.
     */
    private val announcements get() = GlobalContext.get().get<AnnouncementRepository>()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Work scheduled on the main thread then runs at once on the calling thread, so blocking
        // reads do not wait on the looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // Starts Koin only when no context exists, since starting it a second time would fail.
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app); modules(BLApplication.appModules) }
        // With SynchronousExecutor, work runs on the thread that triggers it, so it has finished
        // when the trigger returns.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        // Turning off auth lets the server helper read with a plain GET that sends no token.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // Realm keeps its data between tests, so every table these tests read is emptied,
        // including both AnnouncementEntity classes.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> listOf(PostingEntity::class.java, CommentEntity::class.java, PhotoEntity::class.java, CategoryEntity::class.java, CategoryTypeEntity::class.java, AnnouncementEntity::class.java, com.welravia.mainapp.announcements.model.AnnouncementEntity::class.java, UpdateStatusEntity::class.java).forEach { realm.delete(it) } } }
        // The building is fetched and merged before syncing, and the await confirms it is stored.
        val data = BuildingRepository.syncBuildingDataOld().blockingGet()
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> BuildingRepository.mergeBuilding(data.building, realm) } }
        await { BuildingRepository.getBuilding()?.name == "Harbour View" }
        // Every test relies on the postings and announcements this first sync stores.
        assertEquals(ListenableWorker.Result.success(), sync())
    }

    @After
    fun tearDown() {
        server.close()
        RxAndroidPlugins.reset()
        // Stopping Koin lets the next setUp start a fresh context.
        stopKoin()
    }

    /**
     * Builds and runs the worker directly, outside WorkManager, returning its Result.
     */
    private fun sync() = TestListenableWorkerBuilder.from(app, SyncBulletinBoardWorker::class.java).build().startWork().get()

    /**
     * Polls up to 200 times, about 25 ms apart and so roughly five seconds, idling the main looper
     * before each check.
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    /** Runs the work of the "synchronization" chain whose network constraint waits. */
    private fun runSynchronization() {
        // Uploads are enqueued asynchronously, so this waits until at least one chained work item
        // is ENQUEUED.
        await { WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get().any { it.state == WorkInfo.State.ENQUEUED } }
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // Marking the constraints met runs each enqueued item at once on the synchronous executor.
        WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get()
                .filter { it.state == WorkInfo.State.ENQUEUED }
                .forEach { driver.setAllConstraintsMet(it.id) }
    }

    private fun server(path: String) = JsonParser.parseString(URL(server.baseUrl() + path).readText()).asJsonArray.map { it.asJsonObject }

    /**
     * The tests expect an empty id list to give the non-expired postings of every category.
     */
    private fun postings(vararg categoryIds: String) = repository.livePostingsByCategories(arrayOf(*categoryIds)).timeout(5, TimeUnit.SECONDS).blockingFirst()

    /**
     * Searches the categories of all types; first throws when no category has that name.
     */
    private fun category(name: String) = repository.liveCategoryTypes().timeout(5, TimeUnit.SECONDS).blockingFirst()
            .flatMap { it.categories }.first { it.name == name }

    private fun posting(title: String) = postings().first { it.title == title }

    @Test
    fun categoryTypesAreTheActiveOnesInOrderWithTheirCategories() {
        val types = repository.liveCategoryTypes().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Community", "Marketplace"), types.map { it.name })
        assertEquals(listOf("Events", "Lost and found"), types[0].categories.map { it.name })
        assertTrue(types[1].isMarketplace)
    }

    @Test
    fun postingsByCategoryLeaveOutExpiredOnes() {
        // Events and Lost and found together yield only Rooftop barbecue, while the unfiltered
        // list also has City bike.
        assertEquals(listOf("Rooftop barbecue"), postings(category("Events").localId, category("Lost and found").localId).map { it.title })
        assertEquals(listOf("Rooftop barbecue", "City bike"), postings().map { it.title })
    }

    @Test
    fun onePostingComesWithItsCategoryAndComments() {
        val bike = repository.livePosting(posting("City bike").localId).timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals("For sale", bike.category!!.name)
        assertEquals(listOf("Is it still for sale?"), bike.comments.map { it.text })
        // An unknown id gives a posting whose localId is "invalid_id" rather than an error.
        assertEquals("invalid_id", repository.fetchPosting("nothing").blockingGet().localId)
    }

    @Test
    fun newPostingWithPhotoIsUploadedAndCountedUntilThen() {
        val picture = File.createTempFile("bike", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val forSale: BulletinBoardCategory = category("For sale")
        repository.addPosting(BulletinBoardPosting(forSale, "Sofa", "Grey, two seats", "40", "Maya", null, null, null,
                listOf(Photo("ph-1", picture.path, null))))
        // Before its upload, the new posting counts as one unsynced posting.
        await { repository.liveUnsyncedPostingCount().timeout(5, TimeUnit.SECONDS).blockingFirst() == 1 }
        runSynchronization()
        await { repository.liveUnsyncedPostingCount().timeout(5, TimeUnit.SECONDS).blockingFirst() == 0 }
        val sent = server("api/bulletinboard/postings").first { it["title"].asString == "Sofa" }
        assertEquals("c1", sent["categoryRemoteId"].asString)
        assertEquals("AQID", sent["photos"].asJsonArray[0].asJsonObject["imageData"].asString)
        // After the upload, the local posting holds the remote id the server assigned.
        assertEquals(sent["remoteId"].asString, posting("Sofa").remoteId)
        // fetched back, the sent posting is one of the server's, not a new one to send again
        assertEquals(ListenableWorker.Result.success(), sync())
        assertEquals(0, repository.liveUnsyncedPostingCount().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }

    @Test
    fun editedPostingIsUploaded() {
        val bike = posting("City bike")
        repository.updatePosting(BulletinBoardPosting(false, bike.localId, bike.remoteId, bike.category, true, false, false, bike.title,
                "Now with a basket", "70", bike.contactName, null, null, null, false, false, bike.postDate, bike.photos, bike.comments))
        // The update marks the posting unsynced until the chained work uploads it.
        await { !posting("City bike").isSynced }
        runSynchronization()
        await { posting("City bike").isSynced }
        val sent = server("api/bulletinboard/postings").first { it["remoteId"].asString == "p1" }
        assertEquals("Now with a basket", sent["description"].asString)
        assertEquals("70", sent["price"].asString)
    }

    @Test
    fun commentIsUploadedForItsPosting() {
        val bike = posting("City bike")
        repository.addComment(BulletinBoardComment(bike.localId, "Can I see it tonight?"))
        // An unsent comment makes its posting count as unsynced.
        await { repository.liveUnsyncedPostingCount().timeout(5, TimeUnit.SECONDS).blockingFirst() == 1 }
        runSynchronization()
        await { posting("City bike").isSynced }
        val sent = server("api/bulletinboard/comments").first { it["text"].asString == "Can I see it tonight?" }
        assertEquals("p1", sent["postingRemoteId"].asString)
    }

    @Test
    fun legacyAnnouncementsAreListedByStyleFirst() {
        val listed = repository.liveAnnouncements().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Water off on Tuesday", "Gym reopened"), listed.map { it.title })
    }

    @Test
    fun contentCreatorAnnouncementsAreListedByEndDateAndFoundById() {
        val listed = announcements.liveAnnouncements().timeout(5, TimeUnit.SECONDS).blockingFirst()
        // Ordered by end date: Holiday hours before Winter market.
        assertEquals(listOf("Holiday hours", "Winter market"), listed.map { it.title })
        assertEquals("Stalls in the courtyard", announcements.findById(listed[1].localId).blockingGet().body)
        // An unknown id ends in a NoSuchElementException instead of an empty result.
        assertTrue(announcements.findById("nothing").test().awaitDone(5, TimeUnit.SECONDS).errors().single() is NoSuchElementException)
    }

    @Test
    fun failedSyncStoresTheUpdateStatusAndKeepsTheData() {
        assertFalse(announcements.observeSyncFailed().timeout(5, TimeUnit.SECONDS).blockingFirst())
        // Port 1 on localhost is unreachable, so the worker's requests fail.
        NetworkClient.instance.session = NetworkClient.Session("http://localhost:1/")
        assertEquals(ListenableWorker.Result.failure(), sync())
        // The stored update status turns true after the failure, while the postings are kept (two
        // remain).
        await { announcements.liveUpdateStatus().timeout(5, TimeUnit.SECONDS).blockingFirst() }
        assertEquals(2, postings().size)
    }

    @Test
    fun mergeKeepsLocalEditsAndDropsWhatTheServerNoLongerHas() {
        val bike = posting("City bike")
        Realm.getDefaultInstance().use { it.executeTransaction { realm ->
            realm.where(PostingEntity::class.java).equalTo("localId", bike.localId).findFirst()!!.apply { isUpdated = true; title = "Bike (edited)" }
        } }
        // Deletes p2 on the server; with the rows seen so far, only the edited City bike should
        // remain after the sync.
        URL(server.baseUrl() + "api/bulletinboard/postings/p2").openConnection().apply { (this as java.net.HttpURLConnection).requestMethod = "DELETE" }.getInputStream().close()
        assertEquals(ListenableWorker.Result.success(), sync())
        assertEquals(listOf("Bike (edited)"), postings().map { it.title })
        // The merge keeps the edited posting linked to its category.
        assertNotNull(posting("Bike (edited)").category)
    }
}
