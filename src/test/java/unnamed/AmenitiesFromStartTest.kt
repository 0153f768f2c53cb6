/*
 * Covers amenity reservations from a started app: the module screen and the amenities tab list
 * amenities, reservations are made, edited with photos and cancelled through
 * AmenityReservationEditActivity, and second-API reservations open their web page and activity log
 * and are cancelled there. seed adds the module and any v2 reservations, module opens the
 * reservations fragment in HomeActivity, tap clicks the first row a predicate matches, and edit
 * fills, saves and waits for the edit screen to finish. Server state is read back over HTTP with
 * the session's bearer token, and each test ends by removing the reservations fragment with
 * closeScreen.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.ListView
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityDetailsActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityReservationActivityLogActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityReservationEditActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.AmenityV2WebViewActivity
import com.welravia.mainapp.amenity.view.viewcontrollers.activities.ReservationV2WebViewActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.webkit.WebView
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Amenity reservations from the app's start: the amenity module's screen, reserving, editing, cancelling, the web pages. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class AmenitiesFromStartTest {

    /**
     * Parses the times typed into the edit screen; row prints the parsed Dates with Date.toString
     * so the expected text matches the list rows.
     */
    private val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)

    /** The seed with the amenity module on the building and [v2] reservations of the second API on the server. */
    private fun seed(vararg v2: String) = AppStart.seed().apply {
        val data = getAsJsonObject("data")
        data.getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 5, "name": "Amenities", "sortOrder": 5}"""))
        // Each v2 argument is a JSON object appended to the seed's v2Reservations array.
        v2.forEach { data.getAsJsonArray("v2Reservations").add(JsonParser.parseString(it)) }
    }

    /**
     * The cast fails unless every adapter item is a String.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }

    private fun list(screen: android.app.Activity) = screen.findViewById<ListView>(R.id.screen_list)!!

    /** The amenity module's screen, opened as a tap on the feed's module does (or the create menu's quick add). */
    private fun module(start: AppStart, quickAdd: Boolean = false): Pair<HomeActivity, ListView> {
        val home = start.home()
        // quickAdd picks the create menu's path; either way exactly one
        // AmenityReservationsFragment must be attached, or single() fails.
        if (quickAdd) home.openQuickAddReservation() else home.openAmenityReservations("Amenities")
        start.idle()
        val screen = home.supportFragmentManager.fragments.filterIsInstance<AmenityReservationsFragment>().single()
        return home to screen.requireView().findViewById(R.id.screen_list)!!
    }

    /**
     * Callers wait for the matching row first, since indexOfFirst returns -1 when none matches.
     */
    private fun tap(list: ListView, row: (String) -> Boolean) = list.performItemClick(list, rows(list).indexOfFirst(row), 0)

    private fun edit(start: AppStart, from: android.app.Activity, begins: String, ends: String, photo: ByteArray? = null): AmenityReservationEditActivity {
        val edit = start.opened<AmenityReservationEditActivity>(from)
        // Waits for both loaded rows and a save click listener, so the form is filled only after
        // it is ready.
        start.await { rows(list(edit)).isNotEmpty() && edit.save.hasOnClickListeners() }
        if (photo != null) {
            edit.addPhoto.performClick()
            val picked = File(edit.filesDir, "picked.jpg").apply { writeBytes(photo) }
            // The photo is written into the edit activity's filesDir and returned as the result of
            // the picker intent addPhoto started; the Photo: <path> row shows it was taken.
            shadowOf(edit).receiveResult(shadowOf(edit).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            start.await { "Photo: ${picked.path}" in rows(list(edit)) }
        }
        edit.start.setText(begins)
        edit.end.setText(ends)
        edit.save.performClick()
        // isFinishing after save marks the save as done; callers then check the list or the
        // server.
        start.await { edit.isFinishing }
        return edit
    }

    /**
     * Expected start of a reservation row: the amenity name, then both parsed times as
     * Date.toString, joined by a dash; for example the first slot prints its start Date, a dash
     * and its end Date.
     */
    private fun row(begins: String, ends: String) = "Party room: ${format.parse(begins)} - ${format.parse(ends)}"

    @Test
    fun anAmenityIsReservedFromItsDetailsThenEditedAndCancelled() = AppStart(seed()).use { start ->
        val (home, list) = module(start)
        start.runWork()
        start.await { rows(list).contains("Party room: Up to 30 guests") }
        assertTrue(rows(list).none { it.startsWith("Gym") })

        tap(list) { it == "Party room: Up to 30 guests" }
        val details = start.opened<AmenityDetailsActivity>(home)
        start.await { rows(list(details)).contains("Reserve") }
        tap(list(details)) { it == "Reserve" }
        edit(start, details, "2027-03-01 10:00", "2027-03-01 12:00")
        // A lambda, so each call reads the server's amenityReservations again with the current
        // session's bearer token.
        val servers = { JsonParser.parseReader(URL(start.server.baseUrl() + "amenityReservations").openConnection()
            .apply { setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken) }.getInputStream().reader()).asJsonArray.map { it.asJsonObject } }
        // After the first save the server holds exactly one reservation, for amenity am-2.
        assertEquals("am-2", servers().single().get("amenityRemoteId").asString)
        start.await { rows(list).any { it.startsWith(row("2027-03-01 10:00", "2027-03-01 12:00")) } }

        // A reservation row is told apart from amenity rows by the dash between its times.
        tap(list) { it.startsWith("Party room: ") && it.contains(" - ") }
        edit(start, home, "2027-03-02 09:00", "2027-03-02 11:00")
        start.await { rows(list).any { it.startsWith(row("2027-03-02 09:00", "2027-03-02 11:00")) } }
        // Both sides are divided by 1000, so only whole seconds are compared; the stored startDate
        // is parsed with the app's own JsonSerializer gson.
        assertEquals(format.parse("2027-03-02 09:00")!!.time / 1000,
            JsonSerializer.instance.gson.fromJson(servers().single().get("startDate"), Date::class.java).time / 1000)

        tap(list) { it.startsWith("Party room: ") && it.contains(" - ") }
        val edit = start.opened<AmenityReservationEditActivity>(home)
        // Cancel is clicked only after it becomes enabled.
        start.await { edit.cancel.isEnabled }
        edit.cancel.performClick()
        start.await { edit.isFinishing }
        start.await { rows(list).none { it.contains(" - ") } }
        // Cancelling removes the reservation, leaving the server list empty.
        assertEquals(0, servers().size)
        closeScreen(home)
    }

    @Test
    fun aReservationIsMadeAndEditedWithAPhotoEachUploadedToItsSlot() = AppStart(seed()).use { start ->
        val (home, list) = module(start)
        start.runWork()
        start.await { rows(list).contains("Party room: Up to 30 guests") }
        tap(list) { it == "Party room: Up to 30 guests" }
        val details = start.opened<AmenityDetailsActivity>(home)
        start.await { rows(list(details)).contains("Reserve") }
        tap(list(details)) { it == "Reserve" }
        // Reads the single reservation's single document, fetches its uploadUrl with OkHttp and
        // compares the body with the given bytes.
        val uploaded = { bytes: ByteArray -> OkHttpClient().newCall(Request.Builder().url(JsonParser.parseReader(URL(start.server.baseUrl() + "amenityReservations")
            .openConnection().apply { setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken) }.getInputStream().reader())
            .asJsonArray.single().asJsonObject.getAsJsonArray("documents").single().asJsonObject["uploadUrl"].asString).build()).execute().use { it.body!!.bytes() }.contentEquals(bytes) }
        // Photos of 200 ones and later 300 twos differ in length and content, so the second check
        // fails if the slot still holds the first upload.
        edit(start, details, "2027-03-01 10:00", "2027-03-01 12:00", ByteArray(200) { 1 })
        assertTrue(uploaded(ByteArray(200) { 1 }))
        start.await { rows(list).any { it.startsWith(row("2027-03-01 10:00", "2027-03-01 12:00")) } }

        tap(list) { it.startsWith("Party room: ") && it.contains(" - ") }
        edit(start, home, "2027-03-02 09:00", "2027-03-02 11:00", ByteArray(300) { 2 })
        assertTrue(uploaded(ByteArray(300) { 2 }))
        closeScreen(home)
    }

    /** Closes the module's screen: its live lists end. */
    private fun closeScreen(home: HomeActivity) = home.supportFragmentManager.run {
        // commitNow removes the module's fragment at once, so its views are torn down before the
        // test returns.
        beginTransaction().remove(fragments.filterIsInstance<AmenityReservationsFragment>().single()).commitNow()
    }

    @Test
    fun theAmenitiesTabListsTheAmenitiesAndATapOpensTheAmenitysPage() = AppStart(seed()).use { start ->
        val home = start.home()
        home.onNavigationItemClick(NavigationItem.AMENITIES)
        start.idle()
        // The tab opens AmenitiesFragment rather than the module screen; its list is read from the
        // same R.id.screen_list id.
        val list = home.supportFragmentManager.fragments.filterIsInstance<AmenitiesFragment>().single().requireView().findViewById<ListView>(R.id.screen_list)!!
        start.runWork()
        start.await { rows(list).contains("Party room: Up to 30 guests") }

        tap(list) { it == "Party room: Up to 30 guests" }
        val page = start.opened<AmenityV2WebViewActivity>(home)
        val web = page.supportFragmentManager.fragments.single().requireView() as WebView
        // The page activity's only fragment is a WebView; startsWith allows further query
        // parameters after amenityId=am-2.
        assertTrue(shadowOf(web).lastLoadedUrl.startsWith(start.server.baseUrl() + "MyReservations/Amenity.aspx?amenityId=am-2"))
    }

    @Test
    fun aSecondApiReservationIsCancelledFromItsScreen() {
        // Starts one day, 24 × 3600 × 1000 = 86,400,000 ms, after now, serialised with the app's
        // gson so the seed uses the app's date form.
        val begins = JsonSerializer.instance.gson.toJson(Date(System.currentTimeMillis() + 24 * 3600 * 1000L))
        AppStart(seed("""{"remoteId": "r-1", "startDate": $begins, "endDate": $begins, "status": "Approved", "amenity": {"remoteId": "am-1", "name": "Rooftop pool"}}""")).use { start ->
            val (home, list) = module(start, quickAdd = true)
            start.await { rows(list).any { it.endsWith("(Approved)") } }
            // A long press opens the activity log; the listener is called directly with a null
            // view and the row's index.
            list.onItemLongClickListener.onItemLongClick(list, null, rows(list).indexOfFirst { it.endsWith("(Approved)") }, 0)
            // Robolectric only records the started intent, so the log activity is built from it by
            // hand.
            val screen = Robolectric.buildActivity(AmenityReservationActivityLogActivity::class.java, shadowOf(home).nextStartedActivity).setup()
            start.await { rows(list(screen.get())).any { it.endsWith("(Approved)") } }

            (list(screen.get()).parent as android.view.ViewGroup).let { form -> (0 until form.childCount).map { form.getChildAt(it) } }
                .filterIsInstance<android.widget.Button>().single { it.text == "Cancel" }.performClick()
            // After Cancel the row keeps the amenity name and its status reads (Canceled); the
            // server copy is then read to confirm.
            start.await { rows(list(screen.get())).any { it.startsWith("Rooftop pool: ") && it.endsWith("(Canceled)") } }
            val stored = JsonParser.parseReader(URL(start.server.baseUrl() + "v2Reservations/r-1").openConnection()
                .apply { setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken) }.getInputStream().reader()).asJsonObject
            assertEquals("Canceled", stored["status"].asString)
            // The log activity is destroyed before closeScreen, as in the next test.
            screen.pause().stop().destroy()
            closeScreen(home)
        }
    }

    @Test
    fun aSecondApiReservationOpensItsPageAndItsActivityLog() {
        val day = 24 * 3600 * 1000L
        val begins = JsonSerializer.instance.gson.toJson(Date(System.currentTimeMillis() + day))
        AppStart(seed("""{"remoteId": "r-1", "startDate": $begins, "endDate": $begins, "status": "Approved", "amenity": {"remoteId": "am-1", "name": "Rooftop pool"}}""")).use { start ->
            val (home, list) = module(start, quickAdd = true)
            start.await { rows(list).any { it.startsWith("Rooftop pool: ") && it.endsWith("(Approved)") } }

            // A tap opens the reservation's web page; the long press below opens its log.
            tap(list) { it.endsWith("(Approved)") }
            val page = start.opened<ReservationV2WebViewActivity>(home)
            val web = page.supportFragmentManager.fragments.single().requireView() as WebView
            assertTrue(shadowOf(web).lastLoadedUrl.startsWith(start.server.baseUrl() + "MyReservations/Reservation.aspx?reservationId=r-1"))

            list.onItemLongClickListener.onItemLongClick(list, null, rows(list).indexOfFirst { it.endsWith("(Approved)") }, 0)
            val log = Robolectric.buildActivity(AmenityReservationActivityLogActivity::class.java, shadowOf(home).nextStartedActivity).setup()
            start.await { rows(list(log.get())).any { it.startsWith("Rooftop pool: ") } }
            // The live reservation ends with its screen (a later test's wipe of the store would end it in an error).
            log.pause().stop().destroy()
            closeScreen(home)
        }
    }
}
