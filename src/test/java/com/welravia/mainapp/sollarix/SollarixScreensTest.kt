/*
 * Checks each smart-home screen on its own, without AppStart. setUp starts BuildingServer from the
 * building-server.json resource, points NetworkClient's session at it, makes Rx io work
 * synchronous and starts Koin with the app's modules; tearDown stops Koin, resets Rx and closes
 * the server. Activities are built directly from their newIntent factories and the fragment is
 * hosted in a TljActivity. Both rows overloads return the adapter items of R.id.screen_list as
 * strings, in adapter order.
 */
package com.welravia.mainapp.sollarix

import android.app.Application
import android.content.Intent
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixGuestActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixRoutineDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixSceneDetailsActivity
import com.welravia.mainapp.sollarix.view.viewcontrollers.activities.SollarixThermostatActivity
import com.welravia.server.BuildingServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import java.io.InputStreamReader
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.NetworkClient
import unnamed.SollarixFragment

/** The smart-home screens HomeActivity opens show, from the server stand-in, what they were opened for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SollarixScreensTest {
    private val context: Application = ApplicationProvider.getApplicationContext()
    private lateinit var server: BuildingServer

    @Before
    fun setUp() {
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json"))).asJsonObject
        // requireAuth is set to false in the seed before the server is built from it.
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // The trampoline scheduler runs io work on the calling thread, so loads are done once the
        // main looper idles.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        startKoin {
            androidContext(context)
            modules(BLApplication.appModules)
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        RxJavaPlugins.reset()
        server.close()
    }

    private fun rows(root: android.view.View): List<String> {
        // Idling the main looper first runs pending posts, so the adapter holds the loaded rows.
        ShadowLooper.idleMainLooper()
        val list = root.findViewById<ListView>(R.id.screen_list)!!
        // Items come from the adapter, so rows that are not laid out on screen are counted too.
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    private fun rows(type: Class<out AppCompatActivity>, intent: Intent): List<String> =
        rows(Robolectric.buildActivity(type, intent).setup().get().findViewById<android.view.View>(android.R.id.content)!!)

    @Test
    fun smartHomeShowsTheUnitsRoomsWithTheirDevicesThenItsGuestsRoutinesAndScenes() {
        val host = Robolectric.buildActivity(TljActivity::class.java, TljActivity.newIntent(context)).setup().get()
        val fragment = SollarixFragment.newInstance()
        // commitNow adds the fragment synchronously, so requireView works on the next line.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, SollarixFragment.tag()).commitNow()
        assertEquals(listOf("Living room", "Ceiling light", "Thermostat", "Bedroom", "Bedside lamp", "Guests", "Dana Reyes", "Routines", "Good night",
            "Scenes", "Movie time"), rows(fragment.requireView()))
        assertEquals("Smart home", fragment.requireView().findViewById<TextView>(R.id.screen_title)!!.text.toString())
    }

    @Test
    fun guestScreenShowsTheGuestOrElseTheUnitsGuests() {
        assertEquals(listOf("guestId: 5", "Dana Reyes", "Company: Dog walkers", "Virtual keys: 1"),
            rows(SollarixGuestActivity::class.java, SollarixGuestActivity.newIntent(context, 5L)))
        // Without an id the guest screen lists the unit's guests under the guestId: null header.
        assertEquals(listOf("guestId: null", "Dana Reyes"), rows(SollarixGuestActivity::class.java, SollarixGuestActivity.newIntent(context)))
    }

    @Test
    fun unknownGuestShowsTheServersRefusal() {
        // Id 99 gets an HTTP 404 from the server, and the screen shows the error as its second row
        // after the id.
        val shown = rows(SollarixGuestActivity::class.java, SollarixGuestActivity.newIntent(context, 99L))
        assertEquals("guestId: 99", shown[0])
        assertEquals(true, shown[1].startsWith("Error: HTTP 404"))
    }

    @Test
    fun routineScreenShowsTheRoutinesTriggerAndActions() {
        assertEquals(listOf("routineId: 7", "Good night", "Lights off at bedtime", "Enabled", "When: Every day at 23:00",
            "Then: Ceiling light: Off", "Then: Bedside lamp: Off"),
            rows(SollarixRoutineDetailsActivity::class.java, SollarixRoutineDetailsActivity.newIntent(context, 7L)))
    }

    @Test
    fun scenesScreenListsTheUnitsScenes() {
        assertEquals(listOf("sceneId: null", "Movie time"),
            rows(SollarixSceneDetailsActivity::class.java, SollarixSceneDetailsActivity.newIntent(context)))
        // With id 9 the scene screen shows the name, its favourite state and each device's value.
        assertEquals(listOf("sceneId: 9", "Movie time", "Favourite", "Ceiling light: Off", "Bedside lamp: 20"),
            rows(SollarixSceneDetailsActivity::class.java, SollarixSceneDetailsActivity.newIntent(context, 9L)))
    }

    @Test
    fun thermostatScreenShowsItsValues() {
        assertEquals(listOf("thermostatId: 12", "Thermostat", "current_temperature: 21.5", "heat_set_point: 22", "thermostat_mode: Heat"),
            rows(SollarixThermostatActivity::class.java, SollarixThermostatActivity.newIntent(context, 12L)))
    }
}
