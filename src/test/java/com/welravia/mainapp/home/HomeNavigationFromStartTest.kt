package com.welravia.mainapp.home

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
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

    @Test
    fun eachNavigationItemOpensItsScreen() {
        AppStart(withAmenities()).use { start -> navigate(start) }
    }

    /** The start's data with the building's amenity module (HomeActivity's amenity screens take the first of id 5). */
    private fun withAmenities() = AppStart.seed().apply {
        getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 5, "name": "Amenities", "sortOrder": 5}"""))
    }

    private fun navigate(start: AppStart) {
        val home = start.home()
        val opened = NavigationItem.values().associateWith { item ->
            home.onNavigationItemClick(item)
            start.idle()
            home.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName
        }
        assertEquals(mapOf(
            NavigationItem.HOME to "HomeContentFragment",
            NavigationItem.REPAIR_REQUESTS to "RepairRequestsFragment",
            NavigationItem.INSTRUCTIONS to "FrontDeskInstructionsFragment",
            NavigationItem.AMENITIES to "AmenityReservationsFragment",
            NavigationItem.LIFESTYLE to "LifestyleFragment",
            NavigationItem.CONTACTS to "BuildingContactsFragment",
            NavigationItem.PROFILE to "MyProfileFragment",
            NavigationItem.SETTINGS to "SettingsFragment",
        ), opened)
    }

    @Test
    fun inBetaModeTheCreateMenuOpensEachOfItsFiveScreens() {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        AppStart(withAmenities()).use { start ->
            val home = start.home()
            start.await { home.presenter.navigationState.value.createMenuItems.size == 5 }
            val opened = home.presenter.navigationState.value.createMenuItems.map { item ->
                item.action.invoke()
                start.idle()
                shadowOf(home).nextStartedActivity?.component?.shortClassName?.substringAfterLast('.')
                    ?: home.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName
            }
            assertEquals(listOf("RepairRequestFormActivity", "AmenityReservationsFragment", "BulletinBoardPostingActivity",
                "BulletinBoardPostingActivity", "FrontDeskInstructionActivity"), opened)
        }
    }

    @Test
    fun aRestrictedResidentSeesTheReadOnlyAccessErrorAtTheStart() {
        // The old profile model (the beta flag off, as stored before the start): the resident's row as the app stores it, restricted.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        AppStart().use { start -> restricted(start) }
    }

    private fun restricted(start: AppStart) {
        Realm.getDefaultInstance().use { realm -> realm.executeTransaction {
            it.copyToRealm(Gson().fromJson("""{"localId": "occupant-1", "isResident": true, "hasRestrictedAccess": true}""", LocalOccupant::class.java))
        } }
        start.await { GlobalContext.get().get<UserProfileRepository>().userProfile?.isAccessRestricted == true }
        val home = start.home()
        start.await { home.supportFragmentManager.findFragmentByTag(MessageDialog.tag()) != null }
        val dialog = (home.supportFragmentManager.findFragmentByTag(MessageDialog.tag()) as DialogFragment).requireDialog()
        assertEquals(home.getString(R.string.error_message_read_only_access), dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
    }

    @Test
    fun aRequiredUpdateOpensTheForcedUpdateWhosePrimaryButtonGoesToTheStoresWebPageWithoutTheStoreApp() {
        val seed = AppStart.seed()
        seed.getAsJsonObject("data").add("api/app-version", JsonParser.parseString("""{"version": "725", "isRequired": true}"""))
        AppStart(seed).use { start ->
            val update = start.opened<ForcedUpdateActivity>(start.home())
            val browser = ComponentName("browser", "browser.Browser")
            shadowOf(start.app.packageManager).addActivityIfNotPresent(browser)
            shadowOf(start.app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
            update.findViewById<Button>(R.id.primaryButton)!!.performClick()
            val store = shadowOf(update).nextStartedActivity!!
            assertEquals("play.google.com", store.data?.host)
            assertEquals(update.packageName, store.data?.getQueryParameter("id"))
        }
    }
}
