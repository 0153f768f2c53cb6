package unnamed

import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.cynefen.sdk.ble.BleReader
import com.cynefen.sdk.enums.DoorType
import com.cynefen.sdk.onair.model.CynefenAccessPoint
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
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestFormActivity
import org.junit.After
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Before
import android.os.Handler
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.time.Duration

/** The beta home (HomeViewModel's Compose content) from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class HomeContentFromStartTest {
    @After
    fun tearDown() = BleReader.IN_RANGE.clear()

    /**
     * Compose's main dispatcher lives once per JVM; an earlier test's end (the looper reset) may have
     * dropped its posted dispatch, after which it never dispatches again: it is posted once more.
     */
    @Before
    fun resumeComposeDispatch() {
        val main = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val dispatch = AndroidUiDispatcher::class.java.getDeclaredField("dispatchCallback").apply { isAccessible = true }.get(main)
        Handler(Looper.getMainLooper()).post(dispatch as Runnable)
        main.choreographer.postFrameCallback(dispatch as Choreographer.FrameCallback)
    }

    /** The beta start, with the repair requests' module on the building and the building's door-access [provider]. */
    private fun start(provider: AccessControlProviderType? = null): AppStart {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        val seed = AppStart.seed()
        val data = seed.getAsJsonObject("data")
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { building ->
                building.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId":1,"name":"Repairs","sortOrder":1}"""))
            }
        provider?.let { data.getAsJsonObject("api/building-data").add("accessControlProvider", JsonParser.parseString("""{"providerId": ${it.id}}""")) }
        return AppStart(seed)
    }

    private fun content(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment) as HomeContentFragment

    /** The content as drawn: the looper's clock is moved on for Compose's next frame first. */
    private fun nodes(home: HomeActivity): List<SemanticsNode> = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)).let {
        ((content(home).requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** What the home content shows, line by line. */
    private fun texts(home: HomeActivity) = nodes(home).mapNotNull { it.text() }

    private fun click(home: HomeActivity, text: String) {
        nodes(home).first { it.text() == text }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment)!!

    @Test
    fun asTheAppStartsTheFrontDeskSectionOpensTheTabWithTheServersInstructionsAndOneAddedThereAppears() = AppStart(AppStart.seed().also { seed ->
        // Nothing stores the beta setting: the start takes the beta path (the home, the instructions' sync and list).
        val data = seed.getAsJsonObject("data")
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { it.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId":2,"name":"Front desk","sortOrder":2}""")) }
        data.getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
            """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
    }).use { start ->
        val home = start.home()
        start.await { texts(home).containsAll(listOf("Front desk", "Leave parcels at the desk")) }
        click(home, "Front desk")
        start.idle()
        val list = (screen(home) as FrontDeskInstructionsFragment).requireView().findViewById<android.widget.ListView>(R.id.screen_list)!!
        val rows = { (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }
        start.await { rows().contains("Leave parcels at the desk") }

        list.performItemClick(list, rows().indexOf("Add instruction"), 0)
        val typeless = start.opened<FrontDeskInstructionActivity>(home)
        start.await { org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null }
        val picker = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        shadowOf(picker).clickOnItem((0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it) == "Guest entry" })
        val editor = start.opened<FrontDeskInstructionActivity>(typeless)
        start.await { editor.rows.contains("Type: Guest entry") }
        editor.text.setText("Let the cleaner in")
        val form = editor.findViewById<android.widget.ListView>(R.id.screen_list)!!
        form.performItemClick(form, editor.rows.indexOf("Save"), 0)
        start.await { editor.isFinishing }
        start.await { rows().contains("Let the cleaner in") }
    }

    @Test
    fun betaHomeShowsTheBuildingAndTheSectionsAndTheirActionsOpenTheirScreens() = start().use { start ->
        val home = start.home()
        // The header, the announcements, then each module's section with its rows (the seed's server data).
        val shown = listOf("Reload", "Switch building", "Harbour View", "18 Quay Street", "Holiday hours", "Winter market",
            "Deliveries", "Authorize Parcel, 2 kg", "Repairs", "The kitchen tap drips", "Bulletin board", "City bike")
        start.await { texts(home) == shown }

        // A repair request's row opens its form; the section's title opens the repair requests.
        click(home, "The kitchen tap drips")
        start.idle()
        val form = start.opened<RepairRequestFormActivity>(home)
        start.await { form.description.text.toString() == "The kitchen tap drips" }

        click(home, "Repairs")
        start.idle()
        assertEquals("RepairRequestsFragment", home.supportFragmentManager.findFragmentById(R.id.fragment)!!.javaClass.simpleName)
    }

    private fun doorCard(start: AppStart): HomeActivity {
        val home = start.home()
        start.await { texts(home).contains("Open door") }
        return home
    }

    @Test
    fun tljDoorCardOpensTheTljScreen() = start(AccessControlProviderType.TLJ).use { start ->
        val home = doorCard(start)
        click(home, "Open door")
        start.idle()
        assertEquals("TLJ door access", start.opened<TljActivity>(home).title)
    }

    @Test
    fun cynefenDoorCardListsThePassesDoorsAndOpensOne() = start(AccessControlProviderType.CYNEFEN).use { start ->
        val pass = CynefenOnairPass("pass-9", listOf(CynefenSite(3, listOf(
            CynefenAccessPoint("pool", "Pool", DoorType.INTERNET, false, null, null, null)))),
            CynefenOnairPassCredentials("user-9", CynefenTokens("token-9")), "ble-9", 0)
        OnairLockService.INSTANCE.issuePass(pass)
        CynefenSDKOnair.getInstance().savePass(pass)
        val home = doorCard(start)
        click(home, "Open door")
        start.await { texts(home).contains("Pool") }

        val openings = OnairLockService.INSTANCE.getUnlockCount("pool")
        click(home, "Pool")
        start.await { OnairLockService.INSTANCE.getUnlockCount("pool") == openings + 1 }
        start.await { texts(home).contains("Pool") }
    }

    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun saltoDoorCardSignsInInItsWebViewThenItsLockOpens() = start(AccessControlProviderType.SALTO).use { start ->
        val door = start.doorAccess()
        try {
            val home = doorCard(start)
            click(home, "Open door")
            start.await { texts(home).isNotEmpty() && webView(content(home).requireView()) != null }
            val page = webView(content(home).requireView())!!
            val web = shadowOf(page)
            val signIn = Uri.parse(web.lastLoadedUrl)
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.homeapp://Salto/OneTimeSignInToken/callback")
            start.await { texts(home).isNotEmpty() && Uri.parse(web.lastLoadedUrl).getQueryParameter("code_challenge") != null }
            val code = door.authorize(signIn.getQueryParameter("oneTimeSignInToken"), Uri.parse(web.lastLoadedUrl).getQueryParameter("code_challenge"))
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.homeapp://Salto/callback?code=$code")
            start.await { texts(home).contains("Main entrance") }
            assertEquals("user-3", AppPreferences.INSTANCE.saltoUserId.get())

            click(home, "Main entrance")
            start.await { door.getOpenings("lock-1") == 1 }
        } finally {
            door.stop()
        }
    }
}
