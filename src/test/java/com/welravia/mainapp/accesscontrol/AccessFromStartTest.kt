/*
 * Opens the door-access module from the home screen of AppStart for Cynefen, Salto and TLJ
 * buildings and for a building with no provider, then checks which doors open. seed adds the
 * module to both copies of the building in the start's data and optionally adds a provider id.
 * start enables beta before building AppStart. accessList goes through the More tab and waits
 * until the AccessControlFragment's rows are built. The rows and tap helpers read and click the
 * screen_list ListView by its adapter items' strings, the same way for fragments and activities.
 * Doors are faked either by a Cynefen pass with a BleReader placed in IN_RANGE, or by the Salto
 * door server from doorAccess, which each Salto test stops in finally.
 */
package com.welravia.mainapp.accesscontrol

import android.app.Activity
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ListView
import androidx.fragment.app.Fragment
import com.cynefen.sdk.ble.BleReader
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.onair.model.CynefenAccessPoint
import com.cynefen.sdk.onair.model.CynefenBluetoothReader
import com.cynefen.sdk.onair.model.CynefenOnairPass
import com.cynefen.sdk.onair.model.CynefenOnairPassCredentials
import com.cynefen.sdk.onair.model.CynefenSite
import com.cynefen.sdk.onair.model.CynefenTokens
import com.cynefen.sdk.onair.repository.CynefenSDKOnair
import com.cynefen.sdk.onair.repository.OnairLockService
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.accesscontrol.cynefen.view.viewcontrollers.activities.CynefenActivity
import com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities.SaltoActivity
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities.BulletinBoardPostingActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.AccessControlProviderType
import unnamed.AppPreferences
import unnamed.BetaRepository
import unnamed.SaltoToken
import unnamed.UserProfileRepository

/** Door access from the app's start: the building's door-access module opens the access list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class AccessFromStartTest {
    /**
     * IN_RANGE is a shared collection that the Cynefen test fills. Clearing it after every test
     * keeps one test's reader from being in range during the next.
     */
    @After
    fun tearDown() = BleReader.IN_RANGE.clear()

    /** The start's data with the door-access module in the building's module list and the building's door-access [provider]. */
    private fun seed(provider: AccessControlProviderType?) = AppStart.seed().apply {
        val data = getAsJsonObject("data")
        // The module is added both to the first entry of api/buildings and to the building inside
        // api/building-data, so either copy the app reads lists it.
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { it.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId": 25, "name": "Door access", "sortOrder": 9}""")) }
        // With a null provider, no accessControlProvider key is added at all. Otherwise its
        // providerId is the enum's id.
        provider?.let { data.getAsJsonObject("api/building-data").add("accessControlProvider", JsonParser.parseString("""{"providerId": ${it.id}}""")) }
    }

    /** The start in beta mode, whose home screen lists the building's modules, for a building with [provider]. */
    private fun start(provider: AccessControlProviderType?): AppStart {
        // Beta is switched on in the global Koin context before the AppStart is built from the
        // seeded data.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        return AppStart(seed(provider))
    }

    /**
     * Each row is its adapter item's toString(), in adapter order, so assertions compare rendered
     * item text rather than views.
     */
    private fun rows(list: ListView): List<String> = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun rows(screen: Fragment) = rows(screen.requireView().findViewById(R.id.screen_list)!!)

    private fun rows(screen: Activity) = rows(screen.findViewById<ListView>(R.id.screen_list)!!)

    /**
     * The position is found by the row's text, and performItemClick passes a null view and id 0,
     * so only the position tells the list which row was tapped. A missing row gives position -1.
     */
    private fun tap(list: ListView, row: String) = list.performItemClick(null, rows(list).indexOf(row), 0)

    private fun tap(screen: Fragment, row: String) = tap(screen.requireView().findViewById<ListView>(R.id.screen_list)!!, row)

    private fun tap(screen: Activity, row: String) = tap(screen.findViewById<ListView>(R.id.screen_list)!!, row)

    /** The home screen and the access list its door-access module (the bar's More lists it) opens, once it shows [lastAction]. */
    private fun accessList(start: AppStart, lastAction: String = "Open door"): Pair<HomeActivity, Fragment> {
        // The resident's profile (the start's sync loads it), which the list's taps check.
        start.await { GlobalContext.get().get<UserProfileRepository>().userProfile != null }
        val home = start.home()
        start.tapNode(home, "More", last = true)
        start.tapNode(home, "Door access", last = true)
        // Idling lets the fragment transaction commit before the fragment is looked up by its tag.
        // The !! fails the test if the fragment never attached.
        start.idle()
        val list = home.supportFragmentManager.findFragmentByTag("AccessControlFragment")!!
        // The rows load asynchronously. Waiting for lastAction, which is "Open door" by default,
        // means the list is complete through its last row before a test reads it.
        start.await { rows(list).contains(lastAction) }
        return home to list
    }

    @Test
    fun cynefenDoorsOpenFromTheAccessListOverTheInternetAndOverBle() = start(AccessControlProviderType.CYNEFEN).use { start ->
        val pass = CynefenOnairPass("pass-9", listOf(CynefenSite(3, listOf(
            CynefenAccessPoint("pool", "Pool", DoorType.INTERNET, false, null, null, null),
            CynefenAccessPoint("gym", "Gym", DoorType.WAVELYNX, false, CynefenBluetoothReader("WL-1"), null, null)))),
            CynefenOnairPassCredentials("user-9", CynefenTokens("token-9")), "ble-9", 0)
        // The pass is both issued on the lock service and saved in the SDK, so the service accepts
        // its unlocks and the app finds it stored.
        OnairLockService.INSTANCE.issuePass(pass)
        CynefenSDKOnair.getInstance().savePass(pass)
        val reader = BleReader("WL-1", -60, "reader-key", "ble-9").also { BleReader.IN_RANGE.add(it) }
        val (home, list) = accessList(start)
        // The Open door row comes first, then the pass's doors in the pass's order. takeLast(3)
        // ignores any rows above them.
        assertEquals(listOf("Open door", "Pool", "Gym"), rows(list).takeLast(3))

        // Counting from the current value keeps the check independent of earlier unlocks recorded
        // on the shared OnairLockService.INSTANCE.
        val poolOpenings = OnairLockService.INSTANCE.getUnlockCount("pool")
        tap(list, "Pool")
        start.await { rows(list).last() == "The door is open." }
        assertEquals(poolOpenings + 1, OnairLockService.INSTANCE.getUnlockCount("pool"))
        // Gym opens over BLE, so success shows up as the in-range reader's openings count reaching
        // 1, not on the lock service.
        tap(list, "Gym")
        start.await { reader.openings == 1 }

        tap(list, "Open door")
        val cynefen = start.opened<CynefenActivity>(home)
        assertEquals("openAccess: true", rows(cynefen)[0])
        // The nearest reader of the stored passes opens.
        start.await { rows(cynefen).contains("Open the nearest door") }
        // The same WL-1 reader is the nearest one, so its count goes from 1 to 2.
        tap(cynefen, "Open the nearest door")
        start.await { reader.openings == 2 }
    }

    @Test
    fun saltoSignsInFromTheOpenDoorRowThenItsFavouriteLockOpensFromItsScreenAndFromTheList() = start(AccessControlProviderType.SALTO).use { start ->
        val door = start.doorAccess()
        try {
            val (home, list) = accessList(start)
            assertEquals("Open door", rows(list).last())

            tap(list, "Open door")
            val salto = start.opened<SaltoActivity>(home)
            // The WebView is expected to be the second child of the content view; the cast fails
            // otherwise.
            val page = salto.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(1) as WebView
            val web = shadowOf(page)
            val signIn = Uri.parse(web.lastLoadedUrl)
            // Calling the client directly plays the part of the page redirecting to the app's
            // callback scheme.
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.app://Salto/OneTimeSignInToken/callback")
            val code = door.authorize(signIn.getQueryParameter("oneTimeSignInToken"), Uri.parse(web.lastLoadedUrl).getQueryParameter("code_challenge"))
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.app://Salto/callback?code=$code")
            start.await { rows(salto).lastOrNull() == "Main entrance" }
            assertEquals("user-3", AppPreferences.INSTANCE.saltoUserId.get())
            tap(salto, "Main entrance")
            start.await { rows(salto).last() == "The door is open." }
            // lock-1's opening count rises by one per tap: first from the Salto screen, then from
            // the access list, which gains the favourite lock row after sign-in.
            assertEquals(1, door.getOpenings("lock-1"))

            start.await { rows(list).last() == "Main entrance" }
            tap(list, "Main entrance")
            start.await { rows(list).last() == "The door is open." }
            assertEquals(2, door.getOpenings("lock-1"))
        } finally {
            // Stopped in finally so the door server's resources are released even when an
            // assertion fails.
            door.stop()
        }
    }

    @Test
    fun aSaltoLockHandedToTheSaltoScreenOpensOnArrival() = start(AccessControlProviderType.SALTO).use { start ->
        val door = start.doorAccess()
        try {
            val (home, _) = accessList(start)
            // With a Bearer token from door.issueAccessToken already stored, the Salto screen
            // skips the sign-in pages.
            AppPreferences.INSTANCE.saltoToken.store(SaltoToken(door.issueAccessToken(), null, null, "Bearer", null, 3600L, null))
            // No screen hands a lock in: the home's AccessControlListener call does (openSaltoWithLock).
            home.openSaltoWithLock("lock-1")
            val salto = start.opened<SaltoActivity>(home)
            // No row is tapped here, so the single opening shows that the handed-in lock opened on
            // arrival.
            start.await { rows(salto).last() == "The door is open." }
            assertEquals(1, door.getOpenings("lock-1"))
        } finally {
            door.stop()
        }
    }

    @Test
    fun tljOpensFromTheAccessListsOpenDoorRow() = start(AccessControlProviderType.TLJ).use { start ->
        val (home, list) = accessList(start)
        tap(list, "Open door")
        assertEquals("TLJ door access", start.opened<TljActivity>(home).title)
    }

    @Test
    fun aBuildingWithoutDoorAccessListsNoOpenDoorRowAndItsQuickActionRowOpensItsScreen() = start(null).use { start ->
        val (home, list) = accessList(start, "Add a bulletin board post")
        assertEquals(listOf("Add a bulletin board post"), rows(list))
        tap(list, "Add a bulletin board post")
        // The started activity is read from the shadow's queue of started intents rather than from
        // a running activity.
        assertEquals(BulletinBoardPostingActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun theAccessPanelOpensOnTheRowsTheListBuilds() = start(AccessControlProviderType.TLJ).use { start ->
        val (_, list) = accessList(start)
        assertEquals(View.VISIBLE, list.requireView().findViewById<ListView>(R.id.screen_list)!!.visibility)
    }

    @Test
    fun saltoScreenOpensWhileItsLocksLoadOffTheMainThread() = start(AccessControlProviderType.SALTO).use { start ->
        val door = start.doorAccess()
        try {
            val (home, list) = accessList(start)
            // The resident signed in to Salto before: the token is stored.
            AppPreferences.INSTANCE.saltoToken.store(SaltoToken(door.issueAccessToken(), null, null, "Bearer", null, 3600L, null))
            tap(list, "Open door")
            // The lock service answers only after the screen has opened.
            val salto = synchronized(door) {
                start.opened<SaltoActivity>(home).also { assertFalse(rows(it).contains("Main entrance")) }
            }
            start.await { rows(salto).lastOrNull() == "Main entrance" }
        } finally {
            door.stop()
        }
    }
}
