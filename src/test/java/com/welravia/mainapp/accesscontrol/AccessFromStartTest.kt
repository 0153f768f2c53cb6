package com.welravia.mainapp.accesscontrol

import android.app.Activity
import android.net.Uri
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
import com.welravia.mainapp.accesscontrol.cynefen.view.viewcontrollers.activities.CynefenActivity
import com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities.SaltoActivity
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.DoorAccessServer
import unnamed.AccessControlProvider
import unnamed.AccessControlProviderType
import unnamed.AccessControlRepository
import unnamed.Apartment
import unnamed.AppPreferences
import unnamed.BetaRepository
import unnamed.Environment
import unnamed.EnvironmentManager
import unnamed.ModuleModel
import unnamed.SessionManager
import unnamed.UserProfileRepository

/** Door access from the app's start: the building's door-access module opens the access list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class AccessFromStartTest {
    @After
    fun tearDown() = BleReader.IN_RANGE.clear()

    /** The start's data with the door-access module in the building's module list. */
    private fun seed() = AppStart.seed().apply {
        val data = getAsJsonObject("data")
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { it.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId": 25, "name": "Door access", "sortOrder": 9}""")) }
    }

    /** The start in beta mode, whose home screen lists the building's modules. */
    private fun start(): AppStart {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        return AppStart(seed())
    }

    private fun rows(list: ListView): List<String> = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun rows(screen: Fragment) = rows(screen.requireView().findViewById(R.id.screen_list)!!)

    private fun rows(screen: Activity) = rows(screen.findViewById<ListView>(R.id.screen_list)!!)

    private fun tap(screen: Fragment, row: String) {
        val list = screen.requireView().findViewById<ListView>(R.id.screen_list)!!
        list.performItemClick(null, rows(list).indexOf(row), 0)
    }

    /** The home screen and the access list its door-access module opens, for a building with [provider]. */
    private fun accessList(start: AppStart, provider: AccessControlProviderType): Pair<HomeActivity, Fragment> {
        GlobalContext.get().get<AccessControlRepository>().provider.store(AccessControlProvider(provider.id))
        // The resident's profile (the start's sync loads it), which the list's taps check.
        start.await { GlobalContext.get().get<UserProfileRepository>().userProfile != null }
        val home = start.home()
        start.await { home.presenter.navigationState.value.moduleItems.any { it.module.remoteId == ModuleModel.ModuleType.SALTO.id } }
        home.presenter.navigationState.value.moduleItems.first { it.module.remoteId == ModuleModel.ModuleType.SALTO.id }.action.invoke()
        start.idle()
        val list = home.supportFragmentManager.findFragmentByTag("AccessControlFragment")!!
        start.await { rows(list).contains("Open door") }
        return home to list
    }

    @Test
    fun cynefenDoorsOpenFromTheAccessListOverTheInternetAndOverBle() = start().use { start ->
        val pass = CynefenOnairPass("pass-9", listOf(CynefenSite(3, listOf(
            CynefenAccessPoint("pool", "Pool", DoorType.INTERNET, false, null, null, null),
            CynefenAccessPoint("gym", "Gym", DoorType.WAVELYNX, false, CynefenBluetoothReader("WL-1"), null, null)))),
            CynefenOnairPassCredentials("user-9", CynefenTokens("token-9")), "ble-9", 0)
        OnairLockService.INSTANCE.issuePass(pass)
        CynefenSDKOnair.getInstance().savePass(pass)
        val reader = BleReader("WL-1", -60, "reader-key", "ble-9").also { BleReader.IN_RANGE.add(it) }
        val (home, list) = accessList(start, AccessControlProviderType.CYNEFEN)
        assertEquals(listOf("Open door", "Pool", "Gym"), rows(list).takeLast(3))

        val poolOpenings = OnairLockService.INSTANCE.getUnlockCount("pool")
        tap(list, "Pool")
        start.await { rows(list).last() == "The door is open." }
        assertEquals(poolOpenings + 1, OnairLockService.INSTANCE.getUnlockCount("pool"))
        tap(list, "Gym")
        start.await { reader.openings == 1 }

        tap(list, "Open door")
        assertEquals("openAccess: true", rows(start.opened<CynefenActivity>(home))[0])
    }

    @Test
    fun saltoSignsInFromTheOpenDoorRowThenItsFavouriteLockOpensFromTheList() = start().use { start ->
        val door = DoorAccessServer("site-7", "user-3")
        try {
            val url = door.url
            EnvironmentManager.INSTANCE.environment = Environment(url, url + "identity/", url + "salto/identity/", url + "salto/api/")
            door.addLock("apt-4", "lock-1", "Main entrance", "301", true, true)
            SessionManager.INSTANCE.currentApartment = Apartment("apt-4")
            val (home, list) = accessList(start, AccessControlProviderType.SALTO)
            assertEquals("Open door", rows(list).last())

            tap(list, "Open door")
            val salto = start.opened<SaltoActivity>(home)
            val page = salto.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(1) as WebView
            val web = shadowOf(page)
            val signIn = Uri.parse(web.lastLoadedUrl)
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.app://Salto/OneTimeSignInToken/callback")
            val code = door.authorize(signIn.getQueryParameter("oneTimeSignInToken"), Uri.parse(web.lastLoadedUrl).getQueryParameter("code_challenge"))
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.app://Salto/callback?code=$code")
            start.await { rows(salto).lastOrNull() == "Main entrance" }
            assertEquals("user-3", AppPreferences.INSTANCE.saltoUserId.get())

            start.await { rows(list).last() == "Main entrance" }
            tap(list, "Main entrance")
            start.await { rows(list).last() == "The door is open." }
            assertEquals(1, door.getOpenings("lock-1"))
        } finally {
            door.stop()
        }
    }

    @Test
    fun tljOpensFromTheAccessListsOpenDoorRow() = start().use { start ->
        val (home, list) = accessList(start, AccessControlProviderType.TLJ)
        tap(list, "Open door")
        assertEquals("TLJ door access", start.opened<TljActivity>(home).title)
    }
}
