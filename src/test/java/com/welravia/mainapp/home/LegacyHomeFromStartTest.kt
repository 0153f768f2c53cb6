/*
 * Robolectric tests drive the legacy home (beta flag off) through its views: the bottom bar, the
 * bar's menu, an app shortcut, custom web modules and the forced update. start() builds
 * AppStart.legacy with an occupant row and waits until UserProfileRepository holds a profile, so
 * every test begins signed in. withModules and module write the building's modules and door-access
 * provider into the seed before the start. Small helpers look up the bar, its tagged items, the
 * menu fragment and the container's fragment name. exitStatus installs a SecurityManager for one
 * action, to catch a System.exit call and read its status.
 */
package com.welravia.mainapp.home

import android.view.View
import android.webkit.WebView
import android.widget.Button
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.home.view.viewcontrollers.activities.ForcedUpdateActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.rows
import com.welravia.mainapp.tap
import com.welravia.mainapp.texts
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AccessControlProviderType
import unnamed.NavigationItem
import unnamed.UserProfileRepository
import java.security.Permission

/** The legacy home (the beta flag off) from the app's start, driven by its views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class LegacyHomeFromStartTest {

    /** The start with the beta flag off (as stored before the start) and [occupant], the signed-in resident's row of the old profile model. */
    private fun start(occupant: String = RESIDENT, seed: JsonObject = AppStart.seed()): AppStart =
        AppStart.legacy(seed, occupant).also { start -> start.await { GlobalContext.get().get<UserProfileRepository>().userProfile != null } }

    /** The start's data with [modules] (JSON) added to the building's, and the building's door-access [provider]. */
    private fun withModules(vararg modules: String, provider: AccessControlProviderType? = null) = AppStart.seed().apply {
        val data = getAsJsonObject("data")
        // The modules go into both the first entry of api/buildings and the building-data's
        // building, so both building sources list them.
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building")).forEach { building ->
            modules.forEach { building.getAsJsonArray("mobileModules").add(JsonParser.parseString(it)) }
        }
        // The provider entry is added only when one is given, holding just the provider's id.
        provider?.let { data.getAsJsonObject("api/building-data").add("accessControlProvider", JsonParser.parseString("""{"providerId": ${it.id}}""")) }
    }

    /**
     * appPath is appended only when non-null, e.g. module(7, "Calendar") gives {"remoteId": 7,
     * "name": "Calendar", "sortOrder": 7}.
     */
    private fun module(id: Int, name: String, appPath: String? = null) =
        """{"remoteId": $id, "name": "$name", "sortOrder": $id${appPath?.let { ", \"appPath\": \"$it\"" } ?: ""}}"""

    /**
     * Null when the container holds no fragment.
     */
    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName

    private fun bar(home: HomeActivity): View = home.findViewById(R.id.bottom_navigation_view)!!

    /** The legacy bar's view of [item], once the bar has it. */
    private fun barItem(start: AppStart, home: HomeActivity, item: NavigationItem): View {
        start.await { bar(home).findViewWithTag<View>(item) != null }
        // Looked up again after the wait, since the bar's item views come later than the home
        // itself.
        return bar(home).findViewWithTag(item)
    }

    private fun menu(home: HomeActivity) = home.supportFragmentManager.findFragmentByTag("menu_fragment_tag")

    /** Taps the feed's [row], once the feed shows it. */
    private fun tapFeed(start: AppStart, home: HomeActivity, row: String) {
        // Waits until the feed is the shown fragment and lists the row, since the feed may still
        // be loading when the test asks.
        start.await { shown(home) == "HomeFeedFragment" && row in home.supportFragmentManager.findFragmentById(R.id.fragment)!!.rows().texts() }
        home.supportFragmentManager.findFragmentById(R.id.fragment)!!.rows().tap(row)
    }

    @Test
    fun aResidentsBarOpensTheTappedScreen() = start().use { start ->
        val home = start.home()
        barItem(start, home, NavigationItem.CONTACTS).performClick()
        start.idle()
        assertEquals("BuildingContactsFragment", shown(home))
    }

    /**
     * STAFF is not a resident: the Contacts click must leave the feed on screen.
     */
    @Test
    fun aStaffMembersBarStaysDisabled() = start(STAFF).use { start ->
        val home = start.home()
        barItem(start, home, NavigationItem.CONTACTS).performClick()
        start.idle()
        assertEquals("HomeFeedFragment", shown(home))
    }

    /**
     * The menu's expected rows come from modules 1, 2, 5, 7 and 25 with the SALTO provider.
     */
    @Test
    fun theBarsMenuButtonOpensTheMenuWhoseRowsOpenTheirScreens() = start(seed = withModules(module(1, "Repair requests"),
        module(2, "Front desk"), module(5, "Amenities"), module(7, "Calendar"), module(25, "Door access"), provider = AccessControlProviderType.SALTO)
    ).use { start ->
        val home = start.home()
        val button = bar(home).findViewWithTag<View>("menu")
        // The menu button exists before it is shown, so clicks wait for it to be visible.
        start.await { button.visibility == View.VISIBLE }
        button.performClick()
        start.idle()
        val rows = menu(home)!!.rows().texts()
        assertEquals(listOf("Create a service request", "Repair requests", "Post to the bulletin board", "Events calendar",
            "Submit a front desk instruction", "Reserve an amenity", "Open door"), rows)
        // Each row's tap closes the menu, so the button reopens it before the next row.
        val opened = rows.map { row ->
            if (menu(home) == null) {
                button.performClick()
                start.idle()
            }
            menu(home)!!.rows().tap(row)
            start.idle()
            // The row text is the failure message, naming which row left the menu open.
            assertNull(row, menu(home))
            shadowOf(home).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.') ?: shown(home)
        }
        // Both "Create a service request" and "Repair requests" open RepairRequestFormActivity,
        // and "Open door" opens SaltoActivity with the SALTO provider.
        assertEquals(listOf("RepairRequestFormActivity", "RepairRequestFormActivity", "BulletinBoardPostingActivity", "EventsCalendarFragment",
            "FrontDeskInstructionActivity", "AmenityReservationsFragment", "SaltoActivity"), opened)
    }

    @Test
    fun theStartsBuildingsMenuHasOnlyTheBulletinPostingRowAndItsButtonClosesIt() = start().use { start ->
        val home = start.home()
        val button = bar(home).findViewWithTag<View>("menu")
        start.await { button.visibility == View.VISIBLE }
        button.performClick()
        start.idle()
        // The default seed's building yields only the bulletin-posting row.
        assertEquals(listOf("Post to the bulletin board"), menu(home)!!.rows().texts())
        // A second click on the same button closes the menu and leaves the feed in place.
        button.performClick()
        start.idle()
        assertNull(menu(home))
        assertEquals("HomeFeedFragment", shown(home))
    }

    @Test
    fun appShortcut10KeepsTheReservationsScreenAndTheHomeTabShowsTheFeed() = start(seed = withModules(module(5, "Amenities"))).use { start ->
        val home = start.home(HomeActivity.newIntent(start.app, 10))
        // The bar's items come with the start's showHome.
        barItem(start, home, NavigationItem.CONTACTS)
        start.idle()
        // The shortcut's screen must still be up after showHome has run.
        assertEquals("AmenityReservationsFragment", shown(home))

        barItem(start, home, NavigationItem.HOME).performClick()
        start.idle()
        assertEquals("HomeFeedFragment", shown(home))
    }

    @Test
    fun eachCustomWebModuleShowsItsOwnPage() = start(seed = withModules(module(101, "Gym booking", "https://gym.example.com/book"),
        module(102, "Parking", "http://parking.example.com/"))
    ).use { start ->
        val home = start.home()
        val pages = listOf("Gym booking", "Parking").map { name ->
            tapFeed(start, home, name)
            start.idle()
            // The cast fails the test if the module's page is not a WebView.
            val page = home.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView() as WebView
            start.await { shadowOf(page).lastLoadedUrl != null }
            // Going back Home puts the feed up again for the next module's row.
            barItem(start, home, NavigationItem.HOME).performClick()
            start.idle()
            // Read from the shadow of the page after leaving it, so it is the URL that page
            // loaded.
            shadowOf(page).lastLoadedUrl
        }
        assertEquals(listOf("https://gym.example.com/book", "http://parking.example.com/"), pages)
    }

    @Test
    fun withARequiredUpdateTheForcedUpdatesSecondaryButtonLeavesTheApp() = start(seed = AppStart.seed().apply {
        getAsJsonObject("data").add("api/app-version", JsonParser.parseString("""{"version": "725", "isRequired": true}"""))
    }).use { start ->
        val update = start.opened<ForcedUpdateActivity>(start.home())
        // The secondary button must exit with status 0.
        assertEquals(0, exitStatus { update.findViewById<Button>(R.id.secondaryButton)!!.performClick() })
    }

    /** The status [action] exits the JVM with (the exit stopped), or null when it does not exit. */
    @Suppress("DEPRECATION")
    private fun exitStatus(action: () -> Unit): Int? {
        // Extending SecurityException lets checkExit throw it; the local class carries the status
        // out to the catch.
        class Exit(val status: Int) : SecurityException()
        // @Suppress covers the deprecated SecurityManager API.
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) = throw Exit(status)
            /**
             * Every other permission check passes, including the one for setSecurityManager(null)
             * in finally.
             */
            override fun checkPermission(perm: Permission) {}
        })
        return try {
            action()
            // Reaching here means the action did not exit.
            null
        } catch (exit: Exit) {
            exit.status
        } finally {
            // Removed in finally, so later tests run without it whether or not the action exited.
            System.setSecurityManager(null)
        }
    }

    companion object {
        /**
         * The two rows share a localId and differ only in isResident and hasRestrictedAccess.
         */
        const val RESIDENT = """{"localId": "occupant-1", "isResident": true, "hasRestrictedAccess": false}"""
        const val STAFF = """{"localId": "occupant-1", "isResident": false, "hasRestrictedAccess": true}"""
    }
}
