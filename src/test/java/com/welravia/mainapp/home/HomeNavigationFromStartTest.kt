/*
 * Robolectric tests start the app through AppStart, open HomeActivity and check which screen or
 * activity each navigation action leaves on top, by fragment simple name in R.id.fragment or by
 * the short class name of the next started activity. Each test builds the server's seed JSON with
 * AppStart.seed and changes it before the start is built. start.await and start.idle are used
 * between a tap and the read of its result. The beta flag in the Koin-held BetaRepository is set
 * before the AppStart is built, so each test picks the home model it drives.
 */
package com.welravia.mainapp.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.children
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.rows
import com.welravia.mainapp.serverPut
import com.welravia.mainapp.tap
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.texts
import com.welravia.mainapp.home.view.viewcontrollers.activities.ForcedUpdateActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import io.realm.Realm
import org.robolectric.annotation.Config
import unnamed.BetaRepository
import unnamed.LocalOccupant
import unnamed.MessageDialog
import unnamed.UserProfileRepository
import unnamed.NavigationItem

/** The home screen from the app's start: each bottom-bar item opens its screen; in beta mode the create menu opens its five screens; a restricted resident gets the access error; a required update opens the forced update. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class HomeNavigationFromStartTest {

    /**
     * Four rounds each put new building modules on the server, sync from the feed and click every
     * bar item, recording item to fragment name. reduce merges the rounds' maps with plus, so an
     * item seen in several rounds keeps its last round's name.
     */
    @Test
    fun eachNavigationItemOpensItsScreen() = AppStart.legacy(withModules(1)).use { start ->
        val home = start.home()
        // The !! fails the test at once if the layout has no bottom bar.
        val bar = home.findViewById<ViewGroup>(R.id.bottom_navigation_view)!!
        // Looked up on each call, since every click can replace the fragment in the container.
        fun screen() = home.supportFragmentManager.findFragmentById(R.id.fragment)!!
        // The legacy bar shows Home, the building's first second-position module's item, Contacts, and Profile with the
        // profile module (Settings without): the building's modules, changed on the server and fetched by the feed's
        // Sync now, show all eight (repair requests' first: their settings come with the start's sync).
        val opened = listOf(NavigationItem.REPAIR_REQUESTS to intArrayOf(1), NavigationItem.AMENITIES to intArrayOf(5),
            NavigationItem.INSTRUCTIONS to intArrayOf(2, 10), NavigationItem.LIFESTYLE to intArrayOf(20)).map { (second, modules) ->
            bar.findViewWithTag<View>(NavigationItem.HOME).performClick()
            // The round's building-data comes from a fresh seed, e.g. modules (2, 10) put ids 2
            // and 10 into the server's building.
            start.serverPut("api/building-data", withModules(*modules).getAsJsonObject("data").getAsJsonObject("api/building-data"))
            // The Home click above puts the feed back, and this waits for its Sync now row before
            // tapping it.
            start.await { "Sync now" in screen().rows().texts() }
            screen().rows().tap("Sync now")
            start.runWork()
            // The round's second-position item showing in the bar is the sign that the new modules
            // have reached the home.
            start.await { bar.findViewWithTag<View>(second) != null }
            // Only children tagged with a NavigationItem count, which skips the "menu" button.
            // toList fixes the item views before any click, so the clicks inside associate run
            // over a set list.
            bar.children.filter { it.tag is NavigationItem }.toList().associate { item ->
                item.performClick()
                // Lets the click's fragment change land before the container is read.
                start.idle()
                item.tag as NavigationItem to screen().javaClass.simpleName
            }
        }.reduce { all, more -> all + more }
        // Map equality ignores order: all eight items must appear across the rounds, each with the
        // expected screen.
        assertEquals(mapOf(
            NavigationItem.HOME to "HomeFeedFragment",
            NavigationItem.REPAIR_REQUESTS to "RepairRequestsFragment",
            NavigationItem.INSTRUCTIONS to "FrontDeskInstructionsFragment",
            NavigationItem.AMENITIES to "AmenitiesFragment",
            NavigationItem.LIFESTYLE to "LifestyleFragment",
            NavigationItem.CONTACTS to "BuildingContactsFragment",
            NavigationItem.PROFILE to "MyProfileFragment",
            NavigationItem.SETTINGS to "SettingsFragment",
        ), opened)
    }

    /** The start's data with the building's [modules] (HomeActivity's amenity screens take the first of id 5). */
    private fun withModules(vararg modules: Int = intArrayOf(5)) = AppStart.seed().apply {
        // The list the modules go into is the building-data's building mobileModules.
        val list = getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
        // Each id becomes one module, e.g. 10 gives remoteId 10, name "Module 10", sortOrder 10.
        // Called with no ids, the default adds only module 5.
        modules.forEach { list.add(JsonParser.parseString("""{"remoteId": $it, "name": "Module $it", "sortOrder": $it}""")) }
    }

    @Test
    fun inBetaModeTheCreateMenuOpensEachOfItsFiveScreens() {
        // Set before AppStart is built, so the start already finds the beta flag on.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        AppStart(withModules()).use { start ->
            val home = start.home()
            // Five rounds in this order, each opening the create node again and then tapping one
            // of its items.
            val opened = listOf(R.string.create_menu_create_a_service_request, R.string.create_menu_reserve_an_amenity, R.string.create_menu_sell_in_the_marketplace,
                R.string.create_menu_post_to_the_bulletin_board, R.string.create_menu_submit_front_desk_instruction).map { item ->
                start.tapNode(home, home.getString(R.string.navigation_create), opensMenu = true)
                start.tapNode(home, home.getString(item))
                // nextStartedActivity is taken from the queue, so each round sees only its own
                // start; substringAfterLast drops any package prefix from the short class name.
                // With no started activity, the container's fragment name is used.
                shadowOf(home).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')
                    ?: home.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName
            }
            // The marketplace and bulletin-board items both open BulletinBoardPostingActivity, and
            // the amenity item stays inside the home as a fragment.
            assertEquals(listOf("RepairRequestFormActivity", "AmenityReservationsFragment", "BulletinBoardPostingActivity",
                "BulletinBoardPostingActivity", "FrontDeskInstructionActivity"), opened)
        }
    }

    @Test
    fun aRestrictedResidentSeesTheReadOnlyAccessErrorAtTheStart() {
        // The old profile model (the beta flag off, as stored before the start): the resident's row as the app stores it, restricted.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        // The start is closed by use once the helper returns or throws.
        AppStart().use { start -> restricted(start) }
    }

    private fun restricted(start: AppStart) {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction {
            // Gson builds the LocalOccupant row from JSON, and copyToRealm stores it inside the
            // transaction.
            it.copyToRealm(Gson().fromJson("""{"localId": "occupant-1", "isResident": true, "hasRestrictedAccess": true}""", LocalOccupant::class.java))
        } }
        // Waits for the profile repository to report the restriction before the home opens, so the
        // home meets a restricted profile at its start.
        start.await { GlobalContext.get().get<UserProfileRepository>().userProfile?.isAccessRestricted == true }
        val home = start.home()
        start.await { home.supportFragmentManager.findFragmentByTag(MessageDialog.tag()) != null }
        // The cast and requireDialog throw if the tagged fragment is no DialogFragment or has no
        // dialog.
        val dialog = (home.supportFragmentManager.findFragmentByTag(MessageDialog.tag()) as DialogFragment).requireDialog()
        assertEquals(home.getString(R.string.error_message_read_only_access), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aRequiredUpdateOpensTheForcedUpdateWhosePrimaryButtonGoesToTheStoresWebPageWithoutTheStoreApp() {
        val seed = AppStart.seed()
        // A required app-version entry added to the seed makes the home open ForcedUpdateActivity.
        seed.getAsJsonObject("data").add("api/app-version", JsonParser.parseString("""{"version": "725", "isRequired": true}"""))
        AppStart(seed).use { start ->
            val update = start.opened<ForcedUpdateActivity>(start.home())
            // A made-up browser activity taking https VIEW intents is the only handler registered,
            // so the button's link has a web page to go to and no store app.
            val browser = ComponentName("browser", "browser.Browser")
            shadowOf(start.app.packageManager).addActivityIfNotPresent(browser)
            shadowOf(start.app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
            update.findViewById<Button>(R.id.primaryButton)!!.performClick()
            // Fails with !! if the primary button started nothing.
            val store = shadowOf(update).nextStartedActivity!!
            assertEquals("play.google.com", store.data?.host)
            // The link must name the app's own package in its id query parameter.
            assertEquals(update.packageName, store.data?.getQueryParameter("id"))
        }
    }
}
