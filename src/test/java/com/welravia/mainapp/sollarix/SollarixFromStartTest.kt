/*
 * Opens the smart-home tab as a user would in the legacy app, checks each detail screen it leads
 * to, then changes a thermostat set point, a routine and a favourite scene and reads each back
 * from the server. seed adds the smart-home module to the building data, smartHome walks from the
 * feed to the tab, and open taps a tab row and returns the started activity once its list shows
 * the expected texts. Simple screens are read and driven through list, inputs and press, which
 * look only at the direct children of the list's parent view.
 */
package com.welravia.mainapp.sollarix

import android.app.Activity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.rows
import com.welravia.mainapp.serverGet
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixGuestActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixRoutineDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixSceneDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixThermostatActivity
import com.welravia.mainapp.tap
import com.welravia.mainapp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.HomeFeedFragment
import unnamed.SollarixFragment

/** The smart-home screens from the app's start: the building's smart-home module opens the tab, which leads to each screen. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class SollarixFromStartTest {
    /** The start's data with the smart-home module in the building's module list. */
    private fun seed() = AppStart.seed().apply {
        val data = getAsJsonObject("data")
        // The module is appended in both places the seed keeps the building, the first entry of
        // api/buildings and building-data's building.
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { it.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId": 23, "name": "Smart home", "sortOrder": 9}""")) }
    }

    /**
     * Each detail activity shows its rows in R.id.screen_list; !! throws when a screen has none.
     */
    private fun list(screen: Activity) = screen.findViewById<ListView>(R.id.screen_list)!!

    /** The views a simple screen shows above its list. */
    private inline fun <reified V> inputs(screen: Activity): List<V> =
        (list(screen).parent as ViewGroup).let { screenView -> (0 until screenView.childCount).map(screenView::getChildAt).filterIsInstance<V>() }

    /**
     * first throws NoSuchElementException when no sibling Button has exactly that text.
     */
    private fun press(screen: Activity, text: String) = inputs<Button>(screen).first { it.text == text }.performClick()

    /** The home screen and its smart-home tab, opened from the feed's module row, once the tab lists the scenes. */
    private fun smartHome(start: AppStart): Pair<HomeActivity, ListView> {
        val home = start.home()
        // A lambda rather than a value, so the fragment in R.id.fragment is looked up again on
        // each call.
        val feed = { (home.supportFragmentManager.findFragmentById(R.id.fragment) as HomeFeedFragment).rows() }
        start.await { "Smart home" in feed().texts() }
        feed().tap("Smart home")
        start.idle()
        // The tab fragment is found by SollarixFragment.tag(), the same tag SollarixScreensTest
        // uses when adding it.
        val tab = home.supportFragmentManager.findFragmentByTag(SollarixFragment.tag())!!.rows()
        start.await { "Movie time" in tab.texts() }
        return home to tab
    }

    /** The screen [home] opened on a tap of the tab's [row], once it shows [shown]. */
    private inline fun <reified A : Activity> open(start: AppStart, home: HomeActivity, tab: ListView, row: String, vararg shown: String): A {
        tab.tap(row)
        // The screen is taken as a plain Activity and cast to A only after the wait, so a wrong
        // screen type fails at the cast with ClassCastException.
        val screen = start.opened<Activity>(home)
        // containsAll lets callers name only some rows, in any order; with no shown values the
        // wait passes at once.
        start.await { list(screen).texts().containsAll(shown.toList()) }
        return screen as A
    }

    @Test
    fun theSmartHomeTabLeadsToEachScreen(): Unit = AppStart.legacy(seed()).use { start ->
        val (home, tab) = smartHome(start)
        // The full listing, in order: each room followed by its devices, then headed sections for
        // guests, routines and scenes.
        assertEquals(listOf("Living room", "Ceiling light", "Thermostat", "Bedroom", "Bedside lamp", "Guests", "Dana Reyes", "Routines", "Good night",
            "Scenes", "Movie time"), tab.texts())

        open<SollarixThermostatActivity>(start, home, tab, "Thermostat", "thermostatId: 12", "heat_set_point: 22")
        // A section header opens its screen with a null id that lists the unit's entries; an
        // entry's own row opens that entry's id.
        open<SollarixGuestActivity>(start, home, tab, "Guests", "guestId: null", "Dana Reyes")
        open<SollarixGuestActivity>(start, home, tab, "Dana Reyes", "guestId: 5", "Company: Dog walkers")
        open<SollarixRoutineDetailsActivity>(start, home, tab, "Routines", "routineId: null", "Good night (on)")
        open<SollarixRoutineDetailsActivity>(start, home, tab, "Good night", "routineId: 7", "When: Every day at 23:00")
        open<SollarixSceneDetailsActivity>(start, home, tab, "Scenes", "sceneId: null", "Movie time")
        open<SollarixSceneDetailsActivity>(start, home, tab, "Movie time", "sceneId: 9", "Bedside lamp: 20")
    }

    @Test
    fun theThermostatsSetPointTheRoutineAndTheFavouriteSceneChangeOnTheServer() = AppStart.legacy(seed()).use { start ->
        val (home, tab) = smartHome(start)

        val thermostat = open<SollarixThermostatActivity>(start, home, tab, "Thermostat", "heat_set_point: 22")
        // single() fails unless the thermostat screen has exactly one EditText beside its list.
        inputs<EditText>(thermostat).single().setText("23.5")
        press(thermostat, "Set")
        start.await { "heat_set_point: 23.5" in list(thermostat).texts() }
        // The set point is the feature with id 122 in device 12's features; its currentValue is
        // compared as the string 23.5.
        val setPoint = start.serverGet("api/sollarix/devices/12").asJsonObject["features"].asJsonArray.map { it.asJsonObject }.first { it["id"].asLong == 122L }
        assertEquals("23.5", setPoint["currentValue"].asString)

        // The routine is opened while it shows Enabled; Turn off must change both the row and the
        // server's enabled flag.
        val routine = open<SollarixRoutineDetailsActivity>(start, home, tab, "Good night", "Enabled")
        press(routine, "Turn off")
        start.await { "Disabled" in list(routine).texts() }
        assertFalse(start.serverGet("api/sollarix/routines/7").asJsonObject["enabled"].asBoolean)

        // The scene is opened while it shows Favourite; removing it must show Not a favourite and
        // clear the server's favorite flag.
        val scene = open<SollarixSceneDetailsActivity>(start, home, tab, "Movie time", "Favourite")
        press(scene, "Remove from favourites")
        start.await { "Not a favourite" in list(scene).texts() }
        assertFalse(start.serverGet("api/sollarix/scenes/9").asJsonObject["favorite"].asBoolean)
    }
}
