/*
 * Drives the services area's screens end to end under Robolectric. Each test boots the app from
 * seed data with three services modules added, picks the first authorized building and syncs
 * again. It then opens a module screen by tapping its row in the home feed. Helpers read a
 * screen's ListView items as strings and find EditText and Button controls beside that list, so
 * assertions compare exact row texts. The server helper signs in as the seed's first resident and
 * reads or patches JSON over HTTP, so tests can check what the uploads delivered. Syncs and
 * uploads run as background work, which start.await and start.runWork drive before the rows
 * change.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.core.view.children
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.rows
import com.welravia.mainapp.tap
import com.welravia.mainapp.texts
import com.welravia.mainapp.buildings.model.AuthorizedBuilding
import com.welravia.mainapp.buildings.model.BLAuthorizedProperty
import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.servicesandoffers.view.offers.viewcontrollers.activities.OffersActivity
import com.welravia.mainapp.servicesandoffers.view.providers.viewcontrollers.activities.ProvidersActivity
import com.welravia.mainapp.servicesandoffers.view.services.viewcontrollers.activities.ServicesActivity
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import okhttp3.OkHttpClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The services area's jobs from the app's start: the module screens HomeActivity opens, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class ServicesAndOffersFromStartTest {
    companion object {
        /**
         * Runs [first] with the main-thread scheduler as the trampoline: BuildingRepository (an object) subscribes
         * once per run, where it is first used, and Robolectric's main looper does not carry deliveries from one
         * test to the next.
         */
        fun <T> startWithBuildingObservers(first: () -> T): T {
            // With the trampoline as the main-thread scheduler, anything observed on the main
            // thread is delivered at once on the subscribing thread, so subscriptions made inside
            // first() get their values without idling the looper.
            RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
            try {
                return first()
            } finally {
                // Resetting in finally restores the default main-thread scheduler even when
                // first() throws, so later code in the run goes back to the looper.
                RxAndroidPlugins.reset()
            }
        }
    }

    /** The building's services modules' names by id. */
    private val names = mapOf(20 to "Local businesses", 21 to "Local offers", 22 to "Services")

    /** The start's data with the building's three services modules; [withProfile] false: no occupant profile on the server. */
    private fun seed(withProfile: Boolean = true) = AppStart.seed().apply {
        // The modules are added under data → "api/building-data" → building → mobileModules, which
        // the start's building fetch returns.
        val data = getAsJsonObject("data")
        val modules = data.getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
        // Each id serves as both remoteId and sortOrder, so the modules sort 20, 21, 22: Local
        // businesses, Local offers, Services.
        names.forEach { (id, name) ->
            modules.add(JsonObject().apply { addProperty("remoteId", id); addProperty("name", name); addProperty("sortOrder", id) })
        }
        // An empty array at this path leaves the server with no profile rows; the tests that use
        // it expect the row "Profile: none".
        if (!withProfile) data.add("odata/OccupantProfiles", JsonArray())
    }

    /**
     * The start, then the resident picks the first of their buildings (as the building chooser would:
     * its user id is the one the services keep the occupant's profile under) and the app syncs again.
     */
    private fun start(seed: JsonObject = seed()) = startWithBuildingObservers { AppStart.legacy(seed) }.also { start ->
        val chosen = Realm.getDefaultInstance().use { realm -> AuthorizedBuilding(realm.where(BLAuthorizedProperty::class.java).findAll().first()) }
        // The chosen building is set before startSync, so this second sync runs with a current
        // building.
        BuildingRepository.setCurrentAuthorizedBuilding(chosen)
        SyncManager.startSync()
        // runWork comes after the status reaches COMPLETED, so the work the sync enqueued exists
        // by then.
        start.await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
        start.runWork()
    }

    /** The module's screen, opened from its row of the home screen's feed. */
    private fun <A : Activity> open(start: AppStart, type: ModuleModel.ModuleType, home: HomeActivity = start.home()): A {
        val feed = home.supportFragmentManager.findFragmentById(R.id.fragment)!!
        // getValue throws for any module type whose id is not 20, 21 or 22.
        val row = names.getValue(type.id)
        // The feed lists a module's row only once the synced modules load, so the tap waits for
        // the text to appear.
        start.await { row in feed.rows().texts() }
        feed.rows().tap(row)
        // Returns the activity that the tap started from home, typed as the caller's A.
        return start.opened(home)
    }

    /**
     * Each adapter item is cast to String, so a screen whose list holds other item types throws
     * here.
     */
    private fun rows(screen: Activity): List<String> = screen.findViewById<ListView>(R.id.screen_list)!!.adapter.let { rows ->
        (0 until rows.count).map { rows.getItem(it) as String }
    }

    /**
     * The controls are the children of the list's parent: the list itself and the views beside it.
     */
    private fun controls(screen: Activity) = (screen.findViewById<ListView>(R.id.screen_list)!!.parent as ViewGroup).children

    /**
     * first throws NoSuchElementException when no EditText has that hint.
     */
    private fun type(screen: Activity, hint: String, text: String) =
        controls(screen).filterIsInstance<EditText>().first { it.hint == hint }.setText(text)

    /** A new request of the Dog walking form with [description], counted among the [unsynced] items, then the upload's work. */
    private fun requestDogWalk(start: AppStart, services: Activity, description: String, unsynced: Int = 1) {
        // Typing into the "Text" field and then tapping the form row saves a request with that
        // description.
        type(services, "Text", description)
        tap(services, "Form: Dog walking")
        // The count includes requests still waiting. For example, when the first request waits for
        // its profile, the second call expects "Unsynced: 2".
        start.await { rows(services).contains("Unsynced: $unsynced") }
        start.runWork()
    }

    /**
     * performClick runs the button's listener at once, on the test thread.
     */
    private fun press(screen: Activity, text: String) = controls(screen).filterIsInstance<Button>().first { it.text == text }.performClick()

    private fun tap(screen: Activity, row: String) {
        val list = screen.findViewById<ListView>(R.id.screen_list)!!
        // The listener is called directly, with a null view and id 0. A missing row gives position
        // -1.
        list.onItemClickListener!!.onItemClick(list, null, rows(screen).indexOf(row), 0)
    }

    /** What the server stand-in holds at [path]. */
    private fun server(start: AppStart, path: String, patch: String? = null): JsonObject {
        val base = start.server.baseUrl()
        // Signs in with the first resident of a freshly built seed, not the seed the test started
        // with.
        val token = AppStart.signIn(base, AppStart.seed().getAsJsonArray("residents")[0].asJsonObject)
        val request = Request.Builder().url(base + path).header("Authorization", "Bearer $token")
        // With a patch the request becomes a PATCH with a JSON body; without one it stays a GET.
        patch?.let { request.patch(it.toRequestBody("application/json".toMediaType())) }
        OkHttpClient().newCall(request.build()).execute().use {
            // The response body is parsed as a JSON object; an array or empty body throws.
            return JsonParser.parseString(it.body!!.string()).asJsonObject
        }
    }

    /** "Sync now" on the home screen's feed, then the sync's work. */
    private fun syncNow(start: AppStart, home: HomeActivity) {
        val feed = home.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView().findViewById<ListView>(R.id.screen_list)!!
        // Clicks the feed item whose text is "Sync now"; if there is none, the position passed is
        // -1.
        feed.performItemClick(null, (0 until feed.adapter.count).indexOfFirst { feed.adapter.getItem(it).toString() == "Sync now" }, 0)
        // runWork is called twice: the first call drives the sync itself, and the second runs the
        // work the completed sync enqueued.
        start.runWork()
        start.await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
        start.runWork()
        start.idle()
    }

    @Test
    fun offersShowOnceTheDisclaimerIsAcceptedAndFollowTheFiltersAndSortOrders() = start().use { start ->
        val offers = open<OffersActivity>(start, ModuleModel.ModuleType.LOCAL_OFFERS)
        // Before acceptance the list holds only the module header and the disclaimer row, with no
        // offers.
        assertEquals(listOf("moduleName: Local offers", "Offers disclaimer"), rows(offers))
        press(offers, "Accept")
        // The offer row reads title, category and provider, then a distance that begins with "0.".
        start.await { rows(offers).any { it.startsWith("Spring tune-up: Bikes, Quay Cycles, 0.") } }
        // Acceptance persists in OffersDisclaimerPreference, which a fresh instance reads back.
        assertTrue(OffersDisclaimerPreference().getValue())
        type(offers, "Provider name", "Nobody")
        press(offers, "MOST_RECENT")
        // A provider name that matches no offer leaves the header alone.
        start.await { rows(offers) == listOf("moduleName: Local offers") }
        type(offers, "Provider name", "Quay Cycles")
        type(offers, "Category id", "cat-bikes")
        type(offers, "Max distance (mi)", "1")
        press(offers, "CATEGORY")
        // With provider, category and a 1 mi limit, the list holds the header and one offer.
        start.await { rows(offers).size == 2 }
        type(offers, "Max distance (mi)", "0.1")
        press(offers, "DISTANCE")
        // Narrowing the distance to 0.1 mi drops that offer, so only the header remains.
        start.await { rows(offers).size == 1 }
        // Accepted once, the offers open at once.
        val again = open<OffersActivity>(start, ModuleModel.ModuleType.LOCAL_OFFERS)
        // No disclaimer row this time: the header and one offer.
        start.await { rows(again).size == 2 }
        // A tap on the offer opens the directions to its location; the primary option opens the address in maps.
        tap(again, rows(again)[1])
        start.await { again.supportFragmentManager.findFragmentByTag("direction") != null }
        val directions = (again.supportFragmentManager.findFragmentByTag("direction") as DirectionDialogFragment).dialog!!
        assertEquals("Quay Cycles", directions.findViewById<TextView>(R.id.requisitesText)!!.text.toString())
        directions.findViewById<View>(R.id.primaryButton)!!.performClick()
        start.idle()
        val maps = shadowOf(again).nextStartedActivity
        // The primary option starts an ACTION_VIEW for a geo URI whose query is the address, with
        // spaces encoded as %20.
        assertEquals(Intent.ACTION_VIEW to "geo:0,0?q=40%20Fore%20Street", maps.action to maps.dataString)
        // The dialog is dismissed once the maps intent has started.
        assertFalse(directions.isShowing)
    }

    @Test
    fun vendorsShowByCategoryThenTheLocalBusinessesTheSyncFetched() = start().use { start ->
        val providers = open<ProvidersActivity>(start, ModuleModel.ModuleType.LOCAL_BUSINESSES)
        // Vendors appear as "category: name", followed by the local business rows without a
        // prefix.
        start.await { rows(providers) == listOf("moduleName: Local businesses", "Plumbing: Harbour Plumbing", "Corner Bakery") }
    }

    @Test
    fun anEditedProfileARequestFromAFormAndItsNoteReachTheServer() = start().use { start ->
        val services = open<ServicesActivity>(start, ModuleModel.ModuleType.SERVICES)
        // Row order on the services screen is header, unsynced count, profile, then the forms.
        start.await { rows(services) == listOf("moduleName: Services", "Unsynced: 0", "Profile: Two dogs, buzz twice", "Form: Dog walking") }
        type(services, "Text", "One cat")
        press(services, "Save profile")
        start.await { rows(services).contains("Profile: One cat") }
        requestDogWalk(start, services, "Walk Rex")
        start.await { rows(services).contains("Unsynced: 0") }
        // The edited profile is read back from the server under key '41', the key that resident's
        // profile is kept under.
        assertEquals("One cat", server(start, "odata/OccupantProfiles('41')")["details"].asString)
        assertEquals("Walk Rex", server(start, "odata/ServiceRequests")["value"].asJsonArray[0].asJsonObject["description"].asString)

        // Tapping the request row opens that request's own screen, a second ServicesActivity
        // started from the first.
        tap(services, rows(services).first { it.startsWith("Dog walking: Walk Rex") })
        val request = start.opened<ServicesActivity>(services)
        type(request, "Text", "Leash by the door")
        press(request, "Add note")
        start.await { rows(request).contains("Note: Leash by the door") }
        // runWork uploads the note; the count on the first screen returning to 0 shows nothing is
        // left waiting.
        start.runWork()
        start.await { rows(services).contains("Unsynced: 0") }
        assertEquals("Leash by the door", server(start, "odata/ServiceRequestNotes")["value"].asJsonArray[0].asJsonObject["text"].asString)
    }

    @Test
    fun aResidentWithoutAProfileStillGetsTheFormsVendorsAndLocalBusinesses() = start(seed(withProfile = false)).use { start ->
        val services = open<ServicesActivity>(start, ModuleModel.ModuleType.SERVICES)
        // Without a server profile, the profile row shows "none" and the form is still listed.
        start.await { rows(services) == listOf("moduleName: Services", "Unsynced: 0", "Profile: none", "Form: Dog walking") }
        val providers = open<ProvidersActivity>(start, ModuleModel.ModuleType.LOCAL_BUSINESSES)
        start.await { rows(providers) == listOf("moduleName: Local businesses", "Plumbing: Harbour Plumbing", "Corner Bakery") }
    }

    @Test
    fun aFailedFetchOfTheLocalBusinessesLeavesTheRestOfTheSync() = start(seed().apply { getAsJsonObject("data").remove("odata/LocalBusinesses") }).use { start ->
        val services = open<ServicesActivity>(start, ModuleModel.ModuleType.SERVICES)
        // The form row still appears, so the rest of the sync has completed.
        start.await { rows(services).contains("Form: Dog walking") }
    }

    @Test
    fun anUploadedRequestIsNeitherCountedNorSentAgainAfterSyncNow() = start().use { start ->
        val home = start.home()
        val services = open<ServicesActivity>(start, ModuleModel.ModuleType.SERVICES, home)
        start.await { rows(services).contains("Form: Dog walking") }
        requestDogWalk(start, services, "Walk Rex")
        start.await { rows(services).contains("Unsynced: 0") }

        // The server's copy of the request comes back.
        syncNow(start, home)
        assertTrue(rows(services).contains("Unsynced: 0"))
        // The server's stored request carries no isCreated field.
        assertFalse(server(start, "odata/ServiceRequests")["value"].asJsonArray[0].asJsonObject.has("isCreated"))

        // The next request's upload sends that one alone.
        requestDogWalk(start, services, "Walk Max")
        start.await { rows(services).contains("Unsynced: 0") }
        // Exactly two descriptions, in upload order, show that "Walk Rex" was not sent again with
        // "Walk Max".
        assertEquals(listOf("Walk Rex", "Walk Max"), server(start, "odata/ServiceRequests")["value"].asJsonArray.map { it.asJsonObject["description"].asString })
    }

    @Test
    fun aProfileCreatedOnTheScreenReachesTheServer() = start(seed(withProfile = false)).use { start ->
        val services = open<ServicesActivity>(start, ModuleModel.ModuleType.SERVICES)
        start.await { rows(services).contains("Profile: none") }
        type(services, "Text", "No pets")
        press(services, "Save profile")
        start.await { rows(services).contains("Profile: No pets") }
        start.runWork()
        assertEquals("No pets", server(start, "odata/OccupantProfiles('41')")["details"].asString)
        assertFalse(rows(services).contains("Profile: none"))
    }

    @Test
    fun aRequestOfAPhoneMadeProfileWaitsUntilTheServerMarksTheProfile() = start(seed(withProfile = false)).use { start ->
        val home = start.home()
        val services = open<ServicesActivity>(start, ModuleModel.ModuleType.SERVICES, home)
        start.await { rows(services).contains("Profile: none") }
        type(services, "Text", "No pets")
        press(services, "Save profile")
        start.await { rows(services).contains("Profile: No pets") }
        start.runWork()
        requestDogWalk(start, services, "Walk Rex")
        // The request made against a profile created on the phone is not uploaded: the server
        // holds no requests and the count stays at 1.
        assertEquals(0, server(start, "odata/ServiceRequests")["value"].asJsonArray.size())
        assertTrue(rows(services).contains("Unsynced: 1"))

        // The server marks the profile (pendingSync) and "Sync now" brings it; the next upload sends the waiting request too.
        server(start, "odata/OccupantProfiles('41')", """{"pendingSync": true}""")
        syncNow(start, home)
        requestDogWalk(start, services, "Walk Max", unsynced = 2)
        start.await { rows(services).contains("Unsynced: 0") }
        // Compared as a set, because the two requests reach the server in one upload whose order
        // is not asserted.
        assertEquals(setOf("Walk Rex", "Walk Max"), server(start, "odata/ServiceRequests")["value"].asJsonArray.map { it.asJsonObject["description"].asString }.toSet())
    }
}
