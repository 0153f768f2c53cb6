/*
 * Robolectric tests that boot the app through AppStart.legacy and read the home tab's feed as the
 * string form of each item in its ListView adapter. The helpers below find the fragment in the
 * R.id.fragment container, turn the feed's adapter into a list of row strings and tap a row by its
 * text. Each test taps a row, then calls idle or runWork and awaits the expected rows, because the
 * feed updates asynchronously. Some tests change the server's data with serverPut while the app is
 * running, so only a fresh fetch can show the change.
 */
package unnamed

import android.view.View
import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.serverGet
import com.welravia.mainapp.serverPut
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PushTokenIssuer

/** The home tab's feed (HomeFeedFragment, HomePresenter's view) from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class HomeFeedFromStartTest {

    /**
     * Returns whatever fragment currently sits in the R.id.fragment container, or null if there is
     * none.
     */
    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment)

    /**
     * Casts without checking, so call it only while the feed fragment is shown; any other fragment
     * throws a ClassCastException.
     */
    private fun list(home: HomeActivity) = (shown(home) as HomeFeedFragment).requireView().findViewById<ListView>(R.id.screen_list)!!

    /**
     * Gives an empty list while another screen is shown, so await conditions built on it stay
     * false instead of throwing. Rows are compared by each adapter item's toString().
     */
    private fun rows(home: HomeActivity): List<String> =
        if (shown(home) !is HomeFeedFragment) emptyList() else list(home).let { l -> (0 until l.adapter.count).map { l.adapter.getItem(it).toString() } }

    /**
     * Taps by the row's index in rows(); a missing row gives indexOf -1, so the row must be on
     * screen first.
     */
    private fun tap(home: HomeActivity, row: String) = list(home).performItemClick(null, rows(home).indexOf(row), 0)

    @Test
    fun theStartShowsTheBuildingsFeedAModuleTapOpensItsScreenAndHomeShowsTheFeedAgain() = AppStart.legacy().use { start ->
        val home = start.home()
        // Waits for the last module row, so the snapshot below is taken from a fully loaded feed.
        start.await { "Building contacts" in rows(home) }
        val rows = rows(home)
        // containsAll ignores order and extra rows; the rows string is the failure message, so the
        // actual feed is printed when this fails.
        assertTrue(rows.toString(), rows.containsAll(listOf("Sync: COMPLETED", "Harbour View", "Deliveries", "Bulletin board", "Building contacts")))

        tap(home, "Deliveries")
        // Lets the fragment transaction from the tap run before the shown fragment is checked.
        start.idle()
        assertTrue(shown(home) is DeliveriesFragment)
        // The opened screen's "title" argument carries the tapped row's text.
        assertEquals("Deliveries", shown(home)!!.requireArguments().getString("title"))

        // The bottom navigation's home item is found by its view tag, the NavigationItem.HOME
        // value.
        home.window.decorView.findViewWithTag<View>(NavigationItem.HOME).performClick()
        // Awaited rather than asserted, because the feed is rebuilt asynchronously after the
        // switch.
        start.await { "Deliveries" in rows(home) }
    }

    @Test
    fun theFeedWithTheCalendarModuleIsShownWhenAnEventHasNoStart() = AppStart.legacy(AppStart.seed().apply {
        val data = getAsJsonObject("data")
        data.getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 7, "name": "Calendar", "sortOrder": 7}"""))
        data.getAsJsonArray("api/calendar/occurrences").add(JsonParser.parseString("""{"remoteId": "occ-tbd", "eventId": "evt-tbd", "title": "Date to come", "categoryRemoteId": "cal-community"}"""))
    }).use { start ->
        val home = start.home()
        // Passes only if the feed still renders the Calendar row despite the occurrence with no
        // start.
        start.await { "Calendar" in rows(home) }
    }

    @Test
    fun thePushPromptRegistersTheDeviceWithItsPushToken() = AppStart.legacy().use { start ->
        val home = start.home()
        start.await { "Enable push notifications" in rows(home) }

        tap(home, "Enable push notifications")
        start.idle()
        // Runs the queued background work, which sends the device registration to the server.
        start.runWork()

        // The registration is looked up on the server under the token that PushTokenIssuer gives
        // for this app.
        val registration = start.serverGet("api/device-registrations/" + PushTokenIssuer.getToken(start.app)).asJsonObject
        assertEquals(true, registration["enabled"].asBoolean)
        // Once the device is registered, the prompt row is no longer offered.
        assertFalse("Enable push notifications" in rows(home))
    }

    @Test
    fun syncNowFetchesTheBuildingAgainAndTheFeedShowsItsNewModule() = AppStart.legacy().use { start ->
        val home = start.home()
        start.await { "Building contacts" in rows(home) }
        // Adds a module to the building payload and puts it on the server after the first load, so
        // only the sync can bring it in.
        val buildingData = AppStart.seed().getAsJsonObject("data").getAsJsonObject("api/building-data")
        buildingData.getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("{\"remoteId\": 10, \"name\": \"My profile\", \"sortOrder\": 9}"))
        start.serverPut("api/building-data", buildingData)

        tap(home, "Sync now")
        start.runWork()
        start.await { "My profile" in rows(home) }
        // A row starting with "Updated: " appears once the sync has finished.
        assertTrue(rows(home).any { it.startsWith("Updated: ") })
    }

    @Test
    fun refreshAccountReloadsTheBuildingsAndABuildingWithoutItsUserSignsOut() = AppStart.legacy().use { start ->
        val home = start.home()
        start.await { "Building contacts" in rows(home) }
        tap(home, "Refresh account")
        // The first refresh, on the unchanged seed, succeeds.
        start.await { "Account refreshed" in rows(home) }

        val properties = AppStart.seed().getAsJsonObject("data").getAsJsonObject("api/authorized-properties")
        // Blanks the userId of the second authorized property on the server.
        properties.getAsJsonArray("authorizedProperties")[1].asJsonObject.addProperty("userId", "")
        start.serverPut("api/authorized-properties", properties)
        tap(home, "Refresh account")
        start.await { "Something went wrong. Please try again." in rows(home) }
        // The failed refresh clears the session and starts HomeActivity again.
        assertNull(NetworkClient.instance.session)
        assertEquals(HomeActivity::class.java.name, shadowOf(start.app).nextStartedActivity.component!!.className)
    }
}
