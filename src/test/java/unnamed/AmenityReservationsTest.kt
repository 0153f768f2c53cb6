/*
 * Tests the amenity and reservation repositories, the sync worker and the reservation screens
 * against a local BuildingServer seeded from a bundled JSON resource with authentication turned
 * off. setUp starts Koin with the amenities module, a test WorkManager that runs work
 * synchronously, the server, and a network session aimed at it, then empties the Realm classes
 * these tests touch. Each test sets up data by storing server amenities, making a reservation
 * through the first repository, or posting straight to the server's second-API collection and
 * running SyncReservationsV2Worker. It then reads the outcome back from the repositories, the
 * server's JSON, Realm or a screen's list rows. tearDown closes the screens, clears WorkManager,
 * then closes the server and Koin.
 */
package unnamed

import android.app.Application
import android.net.Uri
import android.os.Looper
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.amenity.model.Amenity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityDetailsActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityReservationActivityLogActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.ReservationV2WebViewActivity
import com.welravia.mainapp.core.model.workers.SyncReservationsV2Worker
import com.welravia.server.BuildingServer
import io.realm.Realm
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit

/** Amenities, reservations (both reservation APIs), photo uploads and the sync, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AmenityReservationsTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer
    private val gson = JsonSerializer.instance.gson
    /**
     * Milliseconds in 24 hours (86,400,000), used to place reservations whole days before or after
     * now.
     */
    private val day = 24 * 3600 * 1000L

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // The main-thread scheduler stays the real one: the screens' rows must be changed on the
        // main thread (await idles it), not on the repository thread that emits them.
        startKoin { androidContext(app); modules(amenitiesModule) }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The seed comes from the test classpath; the !! fails setUp at once if the resource is
        // absent.
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        // With auth off, the helper calls serverGet and serverPost reach the server without
        // sending any token.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        // The session needs the server's base URL, so it can only be set after the server exists;
        // repository calls then go to this test's server.
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // Deleting these classes in one transaction empties them, so rows left by an earlier test
        // never appear in this test's queries or single() checks.
        write { realm -> listOf(AmenityEntity::class.java, unnamed.Amenity::class.java, BlAmenity::class.java, BlReservation::class.java, BlDocument::class.java,
                BlAmenityReservation::class.java, Document::class.java, Participant::class.java).forEach { realm.delete(it) } }
    }

    /** Screens opened by a test, closed after it (their live queries end with them). */
    private val opened = mutableListOf<ActivityController<out AppCompatActivity>>()

    /**
     * setup() takes the activity through create, start and resume; recording the controller lets
     * tearDown end it, which also ends its live queries.
     */
    private fun <A : AppCompatActivity> open(controller: ActivityController<A>): A = controller.setup().get().also { opened += controller }

    @After
    fun tearDown() {
        // Lifecycle order matters: each screen is paused, then stopped, then destroyed.
        opened.forEach { it.pause().stop().destroy() }
        // Work left waiting would hold up a later test's "synchronization" chain.
        WorkManager.getInstance(app).cancelAllWork().result.get()
        // pruneWork drops finished work records, so the later count of the "synchronization" chain
        // starts from none.
        WorkManager.getInstance(app).pruneWork().result.get()
        server.close()
        stopKoin()
    }

    /**
     * Both getters resolve from Koin on every access, so they only work between startKoin in setUp
     * and stopKoin in tearDown.
     */
    private val v1: AmenityReservationRepository get() = get(AmenityReservationRepository::class.java)
    private val v2: AmenityReservationRepository2 get() = get(AmenityReservationRepository2::class.java)

    /**
     * executeTransaction commits the block, or cancels it if the block throws; use closes the
     * Realm instance afterwards.
     */
    private fun write(block: (Realm) -> Unit) = Realm.getDefaultInstance().use { it.executeTransaction(block) }

    /**
     * A plain URL GET with no auth header, parsed as JSON; it relies on requireAuth being false.
     */
    private fun serverGet(path: String) = JsonParser.parseReader(InputStreamReader(URL(server.baseUrl() + path).openStream()))

    /**
     * POST through OkHttp with a JSON body; the response is closed without its status being
     * checked.
     */
    private fun serverPost(path: String, body: JsonObject) = OkHttpClient().newCall(Request.Builder().url(server.baseUrl() + path)
            .post(body.toString().toRequestBody("application/json".toMediaType())).build()).execute().close()

    private fun rows(activity: AppCompatActivity): List<String> {
        // Every screen read here is expected to show a ListView with id screen_list, and the !!
        // fails the test otherwise.
        val list = activity.findViewById<ListView>(R.id.screen_list)!!
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    /**
     * Up to 200 rounds of idling the main looper, checking, then sleeping 25 ms (about 5 s plus
     * idle time) before failing; the check follows the idle so posted main-thread work runs first.
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    /** The server's amenities stored as first-API rows (the merge of a server list); returns the party room. */
    private fun storeV1Amenities(): BlAmenity {
        // The OData-style response wraps the list in "value"; each element is parsed with the
        // app's Gson into a BlAmenity.
        val listed = serverGet("odata/Amenities").asJsonObject.getAsJsonArray("value").map { gson.fromJson(it, BlAmenity::class.java) }
        write { v1.syncAmenities(listed, it) }
        // Picks the stored row whose remoteId is am-2; findFirst()!! fails if the seed has no such
        // amenity.
        return Realm.getDefaultInstance().use { it.where(BlAmenity::class.java).equalTo("remoteId", "am-2").findFirst()!! }
    }

    private fun photo(remoteId: String): PhotoModel {
        // The file's bytes are "jpeg:" plus the id, for example "jpeg:ph-1", so uploaded() can
        // match uploaded bytes to this photo.
        val file = File(app.cacheDir, "$remoteId.jpg").apply { writeBytes("jpeg:$remoteId".toByteArray()) }
        return PhotoModel(remoteId, remoteId, file.name, Uri.fromFile(file), "image/jpeg", file.length())
    }

    /** The bytes uploaded for the stored reservation's document of that photo. */
    private fun uploaded(photoId: String): String {
        // single() also asserts that the server holds exactly one reservation.
        val documents = serverGet("amenityReservations").asJsonArray.single().asJsonObject.getAsJsonArray("documents")
        val document = documents.map { it.asJsonObject }.single { it.get("remoteId").asString == photoId }
        // Downloads the document's uploadUrl and returns its body as text, to compare with the
        // bytes written by photo().
        return String(URL(document.get("uploadUrl").asString).readBytes())
    }

    private fun reserve(start: Date, vararg photos: PhotoModel): AmenityReservationModel {
        val amenity = Amenity(storeV1Amenities())
        // The end is the start plus 3,600,000 ms, one hour later.
        val request = AmenityReservationModel(true, "local-1", null, amenity, start, Date(start.time + 3600_000), null, null, "Birthday",
                null, photos.toList(), false)
        // blockingGet waits until the upload has finished, photos included, and returns the saved
        // model.
        return v1.uploadReservation(request).blockingGet()
    }

    /**
     * Posts directly into the server's second-API collection so the sync worker has something to
     * pull; each reservation carries one document with id "doc-" plus its remoteId, e.g. doc-r-3.
     */
    private fun postV2Reservation(remoteId: String, start: Date) = serverPost("v2Reservations", JsonObject().apply {
        addProperty("remoteId", remoteId)
        add("startDate", gson.toJsonTree(start))
        add("endDate", gson.toJsonTree(Date(start.time + 3600_000)))
        addProperty("status", "Approved")
        add("amenity", JsonObject().apply { addProperty("remoteId", "am-1"); addProperty("name", "Rooftop pool") })
        add("documents", JsonArray().apply { add(JsonObject().apply { addProperty("remoteId", "doc-$remoteId") }) })
    })

    /**
     * Runs the worker directly, outside WorkManager's queue, and blocks until it returns its
     * result.
     */
    private fun syncV2() = TestListenableWorkerBuilder.from(app, SyncReservationsV2Worker::class.java).build().startWork().get()

    @Test
    fun amenityDetailsShowTheStoredAmenityAndOnlyReservableOnesAreListed() {
        val partyRoom = storeV1Amenities()

        // timeout makes the test fail if the repository emits nothing within 5 seconds.
        val reservable = v1.observeAmenities().timeout(5, TimeUnit.SECONDS).blockingFirst()
        // Exact list equality checks both the order and that no other seeded amenity is listed.
        assertEquals(listOf("Rooftop pool", "Party room"), reservable.map { it.name })
        val details = open(Robolectric.buildActivity(AmenityDetailsActivity::class.java,
                AmenityDetailsActivity.newIntent(app, "Amenities", partyRoom.localId)))
        // The details screen fills its rows asynchronously, so this waits until the seeded party
        // room's capacity row appears.
        await { rows(details).contains("Up to 30 guests") }
    }

    @Test
    fun reservationsAreSyncedListedReadOneByOneAndLive() {
        // One reservation a day ahead and one three days past; after the sync only the future one
        // is expected in the live list (single() below).
        postV2Reservation("r-1", Date(System.currentTimeMillis() + day))
        postV2Reservation("r-old", Date(System.currentTimeMillis() - 3 * day))

        val result = TestListenableWorkerBuilder.from(app, SyncReservationsV2Worker::class.java).build().startWork().get()

        assertTrue(result is ListenableWorker.Result.Success)
        val listed = v2.liveReservations.timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Rooftop pool"), listed.map { it.amenity?.name })
        val localId = listed.single().localId
        assertEquals(ReservationStatus.APPROVED, v2.getReservationSingle(localId).blockingGet().status)
        val log = open(Robolectric.buildActivity(AmenityReservationActivityLogActivity::class.java,
                AmenityReservationActivityLogActivity.newIntent(app, localId)))
        // Log rows are expected to begin with the amenity name and a colon and to end with the
        // status in parentheses.
        await { rows(log).any { it.startsWith("Rooftop pool:") && it.endsWith("(Approved)") } }
    }

    @Test
    fun reservingAnAmenityUploadsTheReservationAndItsPhoto() {
        val start = Date(System.currentTimeMillis() + day)
        val photo = photo("ph-1")

        val saved = reserve(start, photo)

        val stored = serverGet("amenityReservations").asJsonArray.single().asJsonObject
        assertEquals("am-2", stored.get("amenityRemoteId").asString)
        assertEquals(saved.remoteId, stored.get("remoteId").asString)
        assertEquals("jpeg:ph-1", uploaded("ph-1"))
        // After a successful upload the local photo file is expected to be gone.
        assertFalse(File(photo.uri.path!!).exists())
        assertEquals(saved.remoteId, Realm.getDefaultInstance().use { it.where(BlReservation::class.java).equalTo("localId", saved.localId).findFirst()!!.remoteId })
        // Queries a window of one day on each side of the start, which contains the new
        // reservation.
        val taken = v1.fetchAmenityReservations(saved.amenity!!.localId, Date(start.time - day), Date(start.time + day)).blockingGet()
        assertEquals(listOf(saved.remoteId), taken.map { it.remoteId })
    }

    @Test
    fun editingAReservationSendsTheChangeAndUploadsTheNewPhoto() {
        val saved = reserve(Date(System.currentTimeMillis() + day))
        val later = Date(System.currentTimeMillis() + 2 * day)

        // Updates by localId with a new start a day later, a one-hour end, unit "12" and a new
        // photo.
        val edited = v1.updateReservation(saved.localId, later, Date(later.time + 3600_000), "12", listOf(photo("ph-2"))).blockingGet()

        val stored = serverGet("amenityReservations").asJsonArray.single().asJsonObject
        assertEquals("12", stored.get("unitId").asString)
        // Dates are compared in whole seconds (time / 1000), so milliseconds lost in the JSON
        // round trip don't matter.
        assertEquals(later.time / 1000, gson.fromJson(stored.get("startDate"), Date::class.java).time / 1000)
        assertEquals("jpeg:ph-2", uploaded("ph-2"))
        assertEquals(saved.localId, edited.localId)
    }

    @Test
    fun cancellingAReservationRemovesItHereAndOnTheServer() {
        val saved = reserve(Date(System.currentTimeMillis() + day))

        // The Single's value is true when the server deleted the reservation.
        assertTrue(v1.deleteRemoteReservation(saved.remoteId).blockingGet())

        // Both sides are checked: the server list is empty and the local row with that remoteId is
        // gone.
        assertEquals(0, serverGet("amenityReservations").asJsonArray.size())
        assertNull(Realm.getDefaultInstance().use { it.where(BlReservation::class.java).equalTo("remoteId", saved.remoteId).findFirst() })
    }

    @Test
    fun cancellingASecondApiReservationSetsItCanceledOnTheServer() {
        postV2Reservation("r-2", Date(System.currentTimeMillis() + day))
        TestListenableWorkerBuilder.from(app, SyncReservationsV2Worker::class.java).build().startWork().get()
        val localId = Realm.getDefaultInstance().use { it.where(BlAmenityReservation::class.java).findFirst()!!.localId }

        // Here getReservationById is the call that cancels: the test expects CANCELED back and
        // "Canceled" stored on the server.
        val canceled = v2.getReservationById(localId).blockingGet()

        assertEquals(ReservationStatus.CANCELED, canceled.status)
        assertEquals("Canceled", serverGet("v2Reservations/r-2").asJsonObject.get("status").asString)
    }

    @Test
    fun reservationWebScreenLoadsTheServersPageAndSyncsWhenItReturnsToTheList() {
        // The current environment is saved so the finally block can restore it for later tests.
        val setting = EnvironmentManager.INSTANCE.environment
        // All four URLs point at the test server, so the page URL the web screen builds starts
        // with its base URL.
        EnvironmentManager.INSTANCE.environment = Environment(server.baseUrl(), server.baseUrl(), server.baseUrl(), server.baseUrl())
        try {
            webScreen()
        } finally {
            EnvironmentManager.INSTANCE.environment = setting
        }
    }

    private fun webScreen() {
        val screen = open(Robolectric.buildActivity(ReservationV2WebViewActivity::class.java, ReservationV2WebViewActivity.newIntent(app, "r-9")))
        // The activity is expected to hold exactly one fragment whose root view is the WebView.
        val webView = screen.supportFragmentManager.fragments.single().requireView() as WebView
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(server.baseUrl() + "MyReservations/Reservation.aspx?reservationId=r-9"))

        // A hand-built request for the reservations list page, as if the page had navigated back
        // to the list.
        val back = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(server.baseUrl() + "MyReservations.aspx")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        // true means the client handled the navigation itself instead of letting the WebView load
        // the page.
        assertTrue(shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, back))

        assertTrue(screen.isFinishing)
        // Exactly one work entry under the unique name "synchronization"; the cancel and prune in
        // tearDown keep earlier tests' entries out of this count.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get().size)
    }

    @Test
    fun aResyncKeepsWhereAReservationDocumentWasDownloaded() {
        postV2Reservation("r-3", Date(System.currentTimeMillis() + day))
        syncV2()
        val documentId = Realm.getDefaultInstance().use { it.where(Document::class.java).findFirst()!!.localId }
        // The path is stored by download id, so it reaches the document only through the id 42
        // linked here.
        v2.setDocumentDownloadId(documentId, 42L)
        v2.setDocumentDownloadPath(42L, "/downloads/doc-r-3.pdf")
        // Idles the main looper so anything the two setters posted runs before the second sync.
        shadowOf(Looper.getMainLooper()).idle()

        syncV2()

        // A second sync must keep the locally stored download path instead of replacing the
        // document with a fresh copy.
        assertEquals("/downloads/doc-r-3.pdf", Realm.getDefaultInstance().use { it.where(Document::class.java).findFirst()!!.path })
    }

    @Test(expected = IllegalArgumentException::class)
    fun aReservationWithoutAnAmenityIsRefused() {
        // A default model has no amenity, and the exception is expected when the call is made,
        // before any Single is subscribed.
        v1.uploadReservation(AmenityReservationModel())
    }
}
