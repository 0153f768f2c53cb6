/*
 * Runs user flows starting from AppStart's home screen, using the mainapp package's rows, tap,
 * texts, tapNode and serverGet helpers. Each test either adds to AppStart.seed(), with a third
 * authorized property or a Get me home module, or uses the default data. It then switches tabs,
 * taps rows by their text and waits for lists or BuildingRepository state to match. The deliveries
 * test also runs queued work with start.runWork and a full SyncManager sync, to show that a pickup
 * authorization survives a refresh.
 */
package com.welravia.mainapp.buildings.model

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.location.Location
import android.location.LocationManager
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import unnamed.SyncManager
import unnamed.SyncStatus
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.rows
import com.welravia.mainapp.serverGet
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.tap
import com.welravia.mainapp.texts
import com.welravia.mainapp.contacts.view.viewcontrollers.activities.BuildingContactDetailsActivity
import com.welravia.mainapp.login.view.viewcontrollers.activities.BuildingSelectionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Switching building, the building's contacts, directions home and the deliveries (a pickup authorization kept through a sync), from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class BuildingsFromStartTest {

    @Test
    fun theBuildingPickerListsTheAuthorizedBuildingsAndOnlyThePickedOneIsCurrent() = AppStart.legacy(AppStart.seed().apply {
        // A third authorized property, Dock House, is added so the picker lists three buildings.
        getAsJsonObject("data").getAsJsonObject("api/authorized-properties").getAsJsonArray("authorizedProperties")
            .add(JsonParser.parseString("""{"loginId": "dh-3", "userId": "88", "name": "Dock House", "occupancy": "3"}"""))
    }).use { start ->
        val home = start.home()
        val feed = home.supportFragmentManager.findFragmentById(R.id.fragment)!!
        start.await { "Change unit" in feed.rows().texts() }
        // The picker is reopened from the feed's Change unit row each time, because picking a
        // building finishes the picker activity.
        fun picker(): Pair<BuildingSelectionActivity, ListView> {
            feed.rows().tap("Change unit")
            start.idle()
            val picker = start.opened<BuildingSelectionActivity>(home)
            return picker to picker.findViewById<ListView>(R.id.screen_list)!!
        }
        val (first, rows) = picker()
        start.await { rows.texts() == listOf("Harbour View, 1203", "Pier Lofts, 12", "Dock House, 3") }

        rows.tap("Pier Lofts, 12")
        // Waits both for the picker to close and for BuildingRepository to switch to the picked
        // building's data.
        start.await { first.isFinishing && BuildingRepository.building?.propertyName == "Pier Lofts" }
        assertEquals("pl-12", BuildingRepository.currentAuthorizedBuilding?.loginId)

        val (second, again) = picker()
        // Only the current building carries the " (current)" suffix. The first picker showed none,
        // and the mark follows each pick.
        start.await { again.texts() == listOf("Harbour View, 1203", "Pier Lofts, 12 (current)", "Dock House, 3") }
        again.tap("Dock House, 3")
        start.await { second.isFinishing && BuildingRepository.currentAuthorizedBuilding?.loginId == "dh-3" }
        val (_, last) = picker()
        start.await { last.texts() == listOf("Harbour View, 1203", "Pier Lofts, 12", "Dock House, 3 (current)") }
    }

    @Test
    fun theContactsTabListsTheContactsOpensOneAndGetMeHomeShowsTheWay() = AppStart(AppStart.seed().apply {
        getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 9, "name": "Get me home", "sortOrder": 8}"""))
    }).use { start ->
        val home = start.home()
        start.tapNode(home, "Contacts")
        val contacts = home.supportFragmentManager.findFragmentByTag("BuildingContactsFragment")!!
        // Two contacts come from the seed. Sorted by name, Lena Park is second, and her row joins
        // name, title and phone.
        start.await { contacts.rows().texts().size == 2 }
        assertEquals("Lena Park, Building manager, 555-0101", contacts.rows().texts()[1])

        contacts.rows().tap("Lena Park, Building manager, 555-0101")
        val details = start.opened<BuildingContactDetailsActivity>(home)
        start.await { "Building manager" in details.findViewById<ListView>(R.id.screen_list)!!.texts() }

        // Granting the location permission, setting a last known GPS fix and registering an
        // activity for https view intents lets Get me home find a start point and an activity to
        // open.
        shadowOf(start.app).grantPermissions("android.permission.ACCESS_FINE_LOCATION")
        shadowOf(home.getSystemService(LocationManager::class.java)).setLastKnownLocation("gps", Location("gps").apply { latitude = 43.65; longitude = -70.26 })
        val maps = ComponentName("maps", "maps.Maps")
        shadowOf(start.app.packageManager).addActivityIfNotPresent(maps)
        shadowOf(start.app.packageManager).addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        start.tapNode(home, "More")
        start.tapNode(home, "Get me home")
        // The route runs from the last known location (saddr) to the building's coordinates
        // (daddr).
        assertEquals("https://maps.google.com/maps?saddr=43.65,-70.26&daddr=43.6561,-70.2486", shadowOf(home).nextStartedActivity.dataString)
    }

    @Test
    fun theDeliveriesListTheEventLogAndAuthorizeAPickupThatStaysAfterASync() = AppStart().use { start ->
        val home = start.home()
        start.tapNode(home, "Deliveries")
        val deliveries = home.supportFragmentManager.findFragmentByTag("DeliveriesFragment")!!
        // The seed's one event shows as a single row, before any pickup authorization.
        start.await { deliveries.rows().texts() == listOf("Package, Parcel, 2 kg, Mail room") }

        deliveries.rows().tap("Package, Parcel, 2 kg, Mail room")
        start.idle()
        // runWork runs the upload that the tap enqueued, so the server holds the authorization
        // before it is checked.
        start.runWork()

        assertEquals("ev-7", start.serverGet("api/event-log/authorizations").asJsonArray[0].asJsonObject["remoteId"].asString)
        start.await { deliveries.rows().texts() == listOf("Package, Parcel, 2 kg, Mail room (pickup authorized: Maya Lindqvist)") }

        // the server holds the authorization on the event, so the mark is there again after the next sync (the app's, as at the start)
        home.onBackPressed()
        // After the sync completes, runWork runs what the sync enqueued. The Deliveries tab is
        // then opened again, and the new DeliveriesFragment is looked up by its tag to read the
        // refreshed list.
        SyncManager.startSync()
        start.await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
        start.runWork()
        start.tapNode(home, "Deliveries")
        val synced = home.supportFragmentManager.findFragmentByTag("DeliveriesFragment")!!
        start.await { synced.rows().texts() == listOf("Package, Parcel, 2 kg, Mail room (pickup authorized: Maya Lindqvist)") }
    }
}
