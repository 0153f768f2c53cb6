package com.welravia.mainapp.home

import android.view.View
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import io.realm.Realm
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.LocalOccupant
import unnamed.NavigationItem
import unnamed.StoredPreference
import unnamed.UserProfileRepository

/** The legacy home (the beta flag off) from the app's start, driven by its views. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class LegacyHomeFromStartTest {

    /** The start with the beta flag off (as stored before the start) and [occupant], the signed-in resident's row of the old profile model. */
    private fun start(occupant: String = RESIDENT, seed: JsonObject = AppStart.seed()): AppStart {
        StoredPreference("beta_enabled", Boolean::class.javaObjectType).store(false)
        return AppStart(seed).also { start ->
            Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealm(Gson().fromJson(occupant, LocalOccupant::class.java)) } }
            start.await { GlobalContext.get().get<UserProfileRepository>().userProfile != null }
        }
    }

    private fun shown(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment)?.javaClass?.simpleName

    private fun bar(home: HomeActivity): View = home.findViewById(R.id.bottom_navigation_view)!!

    /** The legacy bar's view of [item], once the bar has it. */
    private fun barItem(start: AppStart, home: HomeActivity, item: NavigationItem): View {
        start.await { bar(home).findViewWithTag<View>(item) != null }
        return bar(home).findViewWithTag(item)
    }

    @Test
    fun aResidentsBarOpensTheTappedScreen() = start().use { start ->
        val home = start.home()
        barItem(start, home, NavigationItem.CONTACTS).performClick()
        start.idle()
        assertEquals("BuildingContactsFragment", shown(home))
    }

    @Test
    fun aStaffMembersBarStaysDisabled() = start(STAFF).use { start ->
        val home = start.home()
        barItem(start, home, NavigationItem.CONTACTS).performClick()
        start.idle()
        assertEquals("HomeFeedFragment", shown(home))
    }

    companion object {
        const val RESIDENT = """{"localId": "occupant-1", "isResident": true, "hasRestrictedAccess": false}"""
        const val STAFF = """{"localId": "occupant-1", "isResident": false, "hasRestrictedAccess": true}"""
    }
}
