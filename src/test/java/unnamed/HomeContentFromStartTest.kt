/*
 * Starts the whole app through AppStart with a seed whose "data" object each test edits (modules
 * added to both the building list and the building data, a door-access provider, instructions,
 * reservations, postings), then drives the beta home's Compose content through its semantics tree.
 * texts() reads the text of each node and click() runs a node's OnClick action, after the main
 * looper's clock is moved on so Compose draws its next frame. Each AppStart is used in a use
 * block, so it is closed when the test ends. Results are read from started activities, the
 * fragment now in R.id.fragment, list rows, door-service counters and the server's JSON. Before
 * each test the shared Compose dispatcher is resumed; after each, the BleReader in-range set is
 * cleared.
 */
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
import com.welravia.mainapp.serverGet
import com.welravia.mainapp.resumeComposeDispatch
import com.welravia.mainapp.rows
import com.welravia.mainapp.tap
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.texts
import com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities.BulletinBoardPostingActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestActivityLogActivity
import com.welravia.mainapp.accesscontrol.salto.view.viewcontrollers.activities.SaltoActivity
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestFormActivity
import com.welravia.mainapp.servicesandoffers.view.offers.viewcontrollers.activities.OffersActivity
import com.welravia.mainapp.servicesandoffers.view.providers.viewcontrollers.activities.ProvidersActivity
import com.welravia.mainapp.servicesandoffers.view.services.viewcontrollers.activities.ServicesActivity
import org.junit.After
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import org.junit.Before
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
    /**
     * Empties the shared in-range collection, so entries added during one test don't carry over to
     * the next.
     */
    @After
    fun tearDown() = BleReader.IN_RANGE.clear()

    /** Compose's once-per-JVM main dispatcher, resumed (an earlier test's end may have dropped its dispatch). */
    @Before
    fun resumeDispatch() = resumeComposeDispatch()

    /** The beta start, with the repair requests' module (and [modules]) on the building and the building's door-access [provider]. */
    private fun start(provider: AccessControlProviderType? = null, vararg modules: String): AppStart {
        // Beta must be on before AppStart is built, so the start takes the beta path.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        val seed = AppStart.seed()
        val data = seed.getAsJsonObject("data")
        // Modules go into both the first entry of api/buildings and building-data's building, so
        // the building list and the building details report the same modules.
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { building ->
                building.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId":1,"name":"Repairs","sortOrder":1}"""))
                modules.forEach { building.getAsJsonArray("mobileModules").add(JsonParser.parseString(it)) }
            }
        // The provider is added only when given, and only its providerId, taken from the enum's
        // id.
        provider?.let { data.getAsJsonObject("api/building-data").add("accessControlProvider", JsonParser.parseString("""{"providerId": ${it.id}}""")) }
        return AppStart(seed)
    }

    /**
     * The fragment in R.id.fragment is cast to HomeContentFragment; this throws if a tap has
     * replaced it with another screen.
     */
    private fun content(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment) as HomeContentFragment

    /** The content as drawn: the looper's clock is moved on for Compose's next frame first. */
    private fun nodes(home: HomeActivity): List<SemanticsNode> = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)).let {
        ((content(home).requireView() as ComposeView).getChildAt(0) as ViewRootForTest).semanticsOwner.getAllSemanticsNodes(true)
    }

    /**
     * A node with several text parts gives them joined by ", "; a node without Text gives null,
     * and texts() drops those.
     */
    private fun SemanticsNode.text() = config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** What the home content shows, line by line. */
    private fun texts(home: HomeActivity) = nodes(home).mapNotNull { it.text() }

    private fun click(home: HomeActivity, text: String) {
        // Clicks the first node whose text matches exactly; action!! fails if that node has no
        // click action.
        nodes(home).first { it.text() == text }.config[SemanticsActions.OnClick].action!!.invoke()
    }

    /**
     * Whatever fragment R.id.fragment holds now, used to see which screen a tap opened.
     */
    private fun screen(home: HomeActivity) = home.supportFragmentManager.findFragmentById(R.id.fragment)!!

    @Test
    fun asTheAppStartsTheFrontDeskSectionOpensTheTabWithTheServersInstructionsAndOneAddedThereAppears() = AppStart(AppStart.seed().also { seed ->
        // Nothing stores the beta setting: the start takes the beta path (the home, the instructions' sync and list).
        val data = seed.getAsJsonObject("data")
        // The Front desk module (remoteId 2) goes into both building objects, like start() does
        // for its modules.
        listOf(data.getAsJsonArray("api/buildings")[0].asJsonObject, data.getAsJsonObject("api/building-data").getAsJsonObject("building"))
            .forEach { it.getAsJsonArray("mobileModules").add(JsonParser.parseString("""{"remoteId":2,"name":"Front desk","sortOrder":2}""")) }
        // One instruction from the server of the package type, which the home is expected to show
        // under the Front desk section.
        data.getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
            """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
    }).use { start ->
        val home = start.home()
        // Waits until both the section title and the server's instruction are shown.
        start.await { texts(home).containsAll(listOf("Front desk", "Leave parcels at the desk")) }
        click(home, "Front desk")
        start.idle()
        val list = (screen(home) as FrontDeskInstructionsFragment).requireView().findViewById<android.widget.ListView>(R.id.screen_list)!!
        val rows = { (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }
        start.await { rows().contains("Leave parcels at the desk") }

        // "Add instruction" is one of the list's rows; performItemClick at its index acts as a tap
        // on it.
        list.performItemClick(list, rows().indexOf("Add instruction"), 0)
        val typeless = start.opened<FrontDeskInstructionActivity>(home)
        // The first instruction screen shows a type picker; the item whose adapter value is "Guest
        // entry" is chosen.
        start.await { org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() != null }
        val picker = org.robolectric.shadows.ShadowAlertDialog.getLatestDialog() as android.app.AlertDialog
        shadowOf(picker).clickOnItem((0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it) == "Guest entry" })
        // Choosing a type opens a second instruction screen, from the first one.
        val editor = start.opened<FrontDeskInstructionActivity>(typeless)
        start.await { editor.rows.contains("Type: Guest entry") }
        editor.text.setText("Let the cleaner in")
        val form = editor.findViewById<android.widget.ListView>(R.id.screen_list)!!
        // Tapping the Save row should finish the editor, and the new instruction should then
        // appear in the home's instruction list.
        form.performItemClick(form, editor.rows.indexOf("Save"), 0)
        start.await { editor.isFinishing }
        start.await { rows().contains("Let the cleaner in") }
    }

    /** The home with the bars' More, then its [module], tapped. */
    private fun fromMore(start: AppStart, module: String) = start.home().also { home ->
        start.tapNode(home, "More")
        // Taps More in the bars, then the module's entry in what More shows.
        start.tapNode(home, module)
    }

    @Test
    fun betaBarsMoreShowsTheBuildingsOtherModulesAndTheTappedOneOpensAndTheBarsScreensHaveTheirModulesName() =
        start(null, """{"remoteId":25,"name":"Door access","sortOrder":9}""").use { start ->
            val home = fromMore(start, "Door access")
            // The Door access module (remoteId 25) added by this test opens the access-control
            // fragment.
            assertEquals("AccessControlFragment", screen(home).javaClass.simpleName)

            start.tapNode(home, "Contacts")
            assertEquals("BuildingContactsFragment", screen(home).javaClass.simpleName)
            // The bar's Contacts screen gets its module name through the "title" argument.
            assertEquals("Building contacts", screen(home).requireArguments().getString("title"))
        }

    @Test
    fun betaBarsMoreOpensLifestyleWhichListsTheServicesModulesAndATapOpensTheModulesScreen() = start(null,
        """{"remoteId":20,"name":"Nearby shops","sortOrder":20}""", """{"remoteId":21,"name":"Deals nearby","sortOrder":21}""",
        """{"remoteId":22,"name":"Resident services","sortOrder":22}""").use { start ->
        val home = fromMore(start, "Resident services")
        val list = screen(home).requireView().findViewById<android.widget.ListView>(R.id.screen_list)!!
        val rows = { (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }
        // The list is exactly the three added modules, in their sortOrder 20, 21, 22.
        start.await { rows() == listOf("Nearby shops", "Deals nearby", "Resident services") }
        listOf("Nearby shops" to ProvidersActivity::class, "Deals nearby" to OffersActivity::class, "Resident services" to ServicesActivity::class)
            .forEach { (module, opens) ->
                list.performItemClick(list, rows().indexOf(module), 0)
                // nextStartedActivity hands out started intents one at a time, so each pass checks
                // the activity that its own tap started.
                assertEquals(opens.java.name, shadowOf(home).nextStartedActivity.component!!.className)
            }
    }

    @Test
    fun betaHomeShowsTheBuildingAndTheSectionsAndTheirActionsOpenTheirScreens() = start().use { start ->
        val home = start.home()
        // The header (with the profile and the deliveries), the announcements, then each module's section with its rows (the seed's server data).
        val shown = listOf("Reload", "Switch building", "Profile", "Harbour View", "18 Quay Street", "Deliveries", "Holiday hours", "Winter market",
            "Deliveries", "Authorize Parcel, 2 kg", "Repairs", "The kitchen tap drips", "Activity log The kitchen tap drips", "Bulletin board",
            "City bike", "Open City bike", "Sold City bike", "Delete City bike")
        // Exact equality checks both order and count; "Deliveries" appears twice, once in the
        // header and once as a section.
        start.await { texts(home) == shown }

        // A repair request's row opens its form; the section's title opens the repair requests.
        click(home, "The kitchen tap drips")
        start.idle()
        // Tapping a repair request's row opens its form, which should then show that request's
        // description.
        val form = start.opened<RepairRequestFormActivity>(home)
        start.await { form.description.text.toString() == "The kitchen tap drips" }

        click(home, "Repairs")
        start.idle()
        // Tapping the section title replaces the home content with the repair requests fragment.
        assertEquals("RepairRequestsFragment", home.supportFragmentManager.findFragmentById(R.id.fragment)!!.javaClass.simpleName)
    }

    /** The beta start with [seed]'s changes made to the start's data. */
    private fun startWith(vararg modules: String, seed: (com.google.gson.JsonObject) -> Unit): AppStart {
        // Beta is switched on here too, since this start doesn't go through start().
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        // The caller's seed changes run first, then the modules are added to both building
        // objects.
        return AppStart(AppStart.seed().also { data ->
            seed(data.getAsJsonObject("data"))
            val d = data.getAsJsonObject("data")
            listOf(d.getAsJsonArray("api/buildings")[0].asJsonObject, d.getAsJsonObject("api/building-data").getAsJsonObject("building"))
                .forEach { building -> modules.forEach { building.getAsJsonArray("mobileModules").add(JsonParser.parseString(it)) } }
        })
    }

    /** The beta start with the Amenities module (and [modules]) and the resident's Rooftop pool reservation r-1 (Approved) tomorrow. */
    private fun startWithReservation(vararg modules: String, seed: (com.google.gson.JsonObject) -> Unit = {}) =
        startWith("""{"remoteId":5,"name":"Amenities","sortOrder":5}""", *modules) { data ->
            seed(data)
            // The start is one day from now, written with the app's Gson so the date is in the
            // format the app reads; the end is the same instant.
            val begins = JsonSerializer.instance.gson.toJson(java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L))
            data.getAsJsonArray("v2Reservations").add(JsonParser.parseString(
                """{"remoteId": "r-1", "startDate": $begins, "endDate": $begins, "status": "Approved", "amenity": {"remoteId": "am-1", "name": "Rooftop pool"}}"""))
        }

    /** The screen [home] started last: its class's name and the extra [key]. */
    private fun started(home: HomeActivity, key: String) = shadowOf(home).nextStartedActivity
        .let { listOf(it.component!!.shortClassName.substringAfterLast('.'), it.extras?.get(key)) }

    @Test
    fun betaHomeRowsDeleteAnInstructionAndOpenAReservationToBeCancelled() = startWithReservation(
        """{"remoteId":2,"name":"Front desk","sortOrder":2}""",
    ) { data ->
        data.getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
            """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
    }.use { start ->
        val home = start.home()
        // The home should show the reservation's row, its cancel action and the instruction's
        // delete action.
        start.await { texts(home).containsAll(listOf("Rooftop pool", "Cancel Rooftop pool", "Delete Leave parcels at the desk")) }

        click(home, "Rooftop pool")
        start.idle()
        // Tapping the reservation's title opens the reservation web screen.
        assertEquals("ReservationV2WebViewActivity", shadowOf(home).nextStartedActivity.component!!.shortClassName.substringAfterLast('.'))

        click(home, "Delete Leave parcels at the desk")
        // The delete is expected to set the instruction's expirationDate on the server; until it
        // does, each round runs the pending work and the next await round checks again.
        start.await { start.serverGet("api/frontdesk/instructions").asJsonObject.getAsJsonArray("value")
            .any { it.asJsonObject["text"]?.asString == "Leave parcels at the desk" && it.asJsonObject["expirationDate"]?.isJsonNull == false }
            .also { if (!it) start.runWork() } }
    }

    @Test
    fun betaHomeMarketplaceRowsEmailTheSellerAndASoldListingLeavesTheSection() = startWith { data ->
        data.getAsJsonArray("api/bulletinboard/postings")[0].asJsonObject.apply {
            // The posting gets a contact email that it shows, so the home can offer an Email row.
            addProperty("contactEmail", "maya@example.com")
            addProperty("showEmail", true)
        }
    }.use { start ->
        // A mail app on the phone.
        shadowOf(start.app.packageManager).addResolveInfoForIntent(android.content.Intent(android.content.Intent.ACTION_SENDTO, Uri.parse("mailto:maya@example.com")),
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "mail"; name = "Compose" } })
        // The mail handler is registered before the home starts, so the Email row has something to
        // open.
        val home = start.home()
        start.await { texts(home).containsAll(listOf("Email City bike", "Sold City bike")) }

        click(home, "Email City bike")
        start.idle()
        val email = shadowOf(home).nextStartedActivity
        // The mail intent carries a mailto URI as its data and the posting's title as its subject.
        assertEquals(listOf("mailto:maya@example.com", "City bike"), listOf(email.dataString, email.getStringExtra(android.content.Intent.EXTRA_SUBJECT)))

        click(home, "Sold City bike")
        // After Sold, no row ending in "City bike" may remain in the home.
        start.await { texts(home).none { it.endsWith("City bike") } }
        // The server's posting must get an expireDate; pending work is run on each round until it
        // does.
        start.await { start.serverGet("api/bulletinboard/postings").asJsonArray
            .any { it.asJsonObject["title"]?.asString == "City bike" && it.asJsonObject["expireDate"]?.isJsonNull == false }
            .also { if (!it) start.runWork() } }
    }

    /** The home, once it shows the row [text], which is then tapped. */
    private fun tapOnHome(start: AppStart, text: String): HomeActivity = start.home().also { home ->
        start.await { texts(home).contains(text) }
        // The tap happens only once the row is shown; idle lets the screen it starts be recorded.
        click(home, text)
        start.idle()
    }

    @Test
    fun aReservationsCancelOnItsPageRowOpensItsPage() = startWithReservation().use { start ->
        val home = tapOnHome(start, "Cancel Rooftop pool on its page")
        // The web screen gets the reservation's remoteId "r-1" under the extra
        // reservationRemoteId.
        assertEquals(listOf("ReservationV2WebViewActivity", "r-1"), started(home, "reservationRemoteId"))
    }

    @Test
    fun aReservationCancelledFromItsHomeRowIsCanceledOnTheServerAndLeavesTheSection() = startWithReservation().use { start ->
        val home = tapOnHome(start, "Cancel Rooftop pool")
        // Cancelling from the home row sets the server's status to "Canceled", and the row then
        // leaves the home.
        start.await { start.serverGet("v2Reservations/r-1").asJsonObject["status"].asString == "Canceled" }
        start.await { texts(home).none { it.contains("Rooftop pool") } }
    }

    @Test
    fun aMarketplaceRowsOpenOpensThePosting() = start().use { start ->
        val posting = start.opened<BulletinBoardPostingActivity>(tapOnHome(start, "Open City bike"))
        // The posting screen fills its title field with the tapped posting's title.
        start.await { posting.findViewById<android.widget.EditText>(R.id.posting_title)!!.text.toString() == "City bike" }
    }

    @Test
    fun aRepairRequestsActivityLogRowOpensItsLog() = start().use { start ->
        val log = start.opened<RepairRequestActivityLogActivity>(tapOnHome(start, "Activity log The kitchen tap drips"))
        // The log's rows should include one ending with the repair request's photo entry.
        start.await { log.findViewById<android.widget.ListView>(R.id.screen_list)!!.texts().any { it.endsWith(": Photo of the tap") } }
    }

    private fun doorCard(start: AppStart): HomeActivity {
        val home = start.home()
        // With a door-access provider set, the home shows an "Open door" card; the home is
        // returned once it appears.
        start.await { texts(home).contains("Open door") }
        return home
    }

    @Test
    fun tljDoorCardOpensTheTljScreen() = start(AccessControlProviderType.TLJ).use { start ->
        val home = doorCard(start)
        click(home, "Open door")
        start.idle()
        // The provider's own activity opens with its title.
        assertEquals("TLJ door access", start.opened<TljActivity>(home).title)
    }

    @Test
    fun cynefenDoorCardListsThePassesDoorsAndOpensOne() = start(AccessControlProviderType.CYNEFEN).use { start ->
        val pass = CynefenOnairPass("pass-9", listOf(CynefenSite(3, listOf(
            CynefenAccessPoint("pool", "Pool", DoorType.INTERNET, false, null, null, null)))),
            CynefenOnairPassCredentials("user-9", CynefenTokens("token-9")), "ble-9", 0)
        // The pass is issued to the lock service and also saved in the SDK, so the app can list
        // its site's doors.
        OnairLockService.INSTANCE.issuePass(pass)
        CynefenSDKOnair.getInstance().savePass(pass)
        val home = doorCard(start)
        click(home, "Open door")
        start.await { texts(home).contains("Pool") }

        // The count is read before the tap, so the wait checks for exactly one more opening.
        val openings = OnairLockService.INSTANCE.getUnlockCount("pool")
        click(home, "Pool")
        start.await { OnairLockService.INSTANCE.getUnlockCount("pool") == openings + 1 }
        // The door's row is still listed after it opens.
        start.await { texts(home).contains("Pool") }
    }

    /**
     * Depth-first search through the view tree that returns the first WebView found, or null.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    @Test
    fun saltoDoorCardSignsInInItsWebViewThenItsLockOpens() = start(AccessControlProviderType.SALTO).use { start ->
        val door = start.doorAccess()
        // The door service is stopped in finally, so it ends even when a wait fails.
        try {
            val home = doorCard(start)
            click(home, "Open door")
            start.await { texts(home).isNotEmpty() && webView(content(home).requireView()) != null }
            val page = webView(content(home).requireView())!!
            val web = shadowOf(page)
            // The sign-in page's URL is kept for its oneTimeSignInToken query parameter.
            val signIn = Uri.parse(web.lastLoadedUrl)
            // This callback URL is handed to the client as if the page had redirected; the app is
            // then expected to load an authorization URL carrying a code_challenge.
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.homeapp://Salto/OneTimeSignInToken/callback")
            start.await { texts(home).isNotEmpty() && Uri.parse(web.lastLoadedUrl).getQueryParameter("code_challenge") != null }
            // The door service turns the sign-in token and the challenge into a code, which the
            // second callback hands back to finish the sign-in.
            val code = door.authorize(signIn.getQueryParameter("oneTimeSignInToken"), Uri.parse(web.lastLoadedUrl).getQueryParameter("code_challenge"))
            web.webViewClient.shouldOverrideUrlLoading(page, "com.example.homeapp://Salto/callback?code=$code")
            start.await { texts(home).contains("Main entrance") }
            // After the sign-in the stored user id is "user-3", and the door list shows "Main
            // entrance".
            assertEquals("user-3", AppPreferences.INSTANCE.saltoUserId.get())

            click(home, "Main entrance")
            // Tapping the lock in the list opens it once.
            start.await { door.getOpenings("lock-1") == 1 }
        } finally {
            door.stop()
        }
    }

    @Test
    fun betaHomeHeaderOpensTheProfileUnderItsModulesName() = start(null, """{"remoteId":10,"name":"Me","sortOrder":10}""").use { start ->
        val home = start.home()
        start.await { texts(home).contains("Me") }
        click(home, "Me")
        start.idle()
        val profile = screen(home) as MyProfileFragment
        // The profile opened from the header gets the module's name "Me" as its title and fills in
        // its rows.
        assertEquals("Me", profile.requireArguments().getString("title"))
        start.await { profile.rows().texts().any { it.startsWith("Name: ") } }
    }

    @Test
    fun betaHomeSectionTitlesOpenTheirScreensWithTheModulesName() = start(null, """{"remoteId":2,"name":"Desk","sortOrder":2}""",
        """{"remoteId":5,"name":"Pool and gym","sortOrder":5}""").use { start ->
        val home = start.home()
        // Waits until every section title is shown before tapping any of them.
        start.await { texts(home).containsAll(listOf("Pool and gym", "Desk", "Repairs", "Bulletin board")) }
        // The section's title is the last of its name (the header's deliveries entry comes first).
        listOf("Pool and gym" to "moduleName", "Deliveries" to "title", "Desk" to "title", "Repairs" to "title", "Bulletin board" to "moduleName")
            .forEach { (section, argument) ->
                nodes(home).last { it.text() == section }.config[SemanticsActions.OnClick].action!!.invoke()
                start.idle()
                // Amenity and bulletin board screens get the name under "moduleName", the others
                // under "title".
                assertEquals(section, screen(home).requireArguments().getString(argument))
                // Returns to the home content before the next section's title is tapped.
                home.supportFragmentManager.popBackStackImmediate()
                start.idle()
            }
    }

    @Test
    fun betaHomeProfileOpensTheSettingsWherePushIsTurnedOn() = start().use { start ->
        val home = start.home()
        click(home, "Profile")
        start.idle()
        // The profile's settings button is found by its "settings" tag.
        screen(home).requireView().findViewWithTag<android.widget.Button>("settings").performClick()
        start.idle()
        val settings = screen(home) as SettingsFragment
        start.await { "Push notifications: not registered" in settings.rows().texts() }
        // Tapping the push row registers the device; the row then reads "on".
        settings.rows().tap("Push notifications: not registered")
        start.await { "Push notifications: on" in settings.rows().texts() }
    }

    @Test
    fun betaHomeReloadSyncsSoAPostingTheServerGotAfterTheStartShows() = start().use { start ->
        val home = start.home()
        // The home must show the seeded posting first, so the new one can only come from the later
        // sync.
        start.await { texts(home).contains("City bike") }
        (java.net.URL(start.server.baseUrl() + "api/bulletinboard/postings").openConnection() as java.net.HttpURLConnection).run {
            // This POST sends the session's access token as a bearer header.
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
            setRequestProperty("Content-Type", "application/json")
            val posted = JsonSerializer.instance.gson.toJson(java.util.Date())
            outputStream.use { it.write("""{"categoryRemoteId": "c1", "title": "Desk lamp", "postDate": $posted}""".toByteArray()) }
            // check throws unless the server answered 200.
            check(responseCode == 200)
        }
        click(home, "Reload")
        // Each round runs pending work, including the sync started by Reload, then checks for the
        // posting added after the start.
        start.await { start.runWork(); texts(home).contains("Desk lamp") }
    }

    @Test
    fun saltoInfoOpensTheSaltoScreenReadOnlyWhoseLockRowOpensNothing() = start(AccessControlProviderType.SALTO).use { start ->
        val door = start.doorAccess()
        try {
            // Stores a token issued by the door service with a 3600-second lifetime, so the app is
            // signed in without the web flow.
            AppPreferences.INSTANCE.saltoToken.store(SaltoToken(door.issueAccessToken(), null, null, "Bearer", null, 3600L, null))
            // Waits until the user profile has loaded before the door card is used.
            start.await { GlobalContext.get().get<UserProfileRepository>().userProfile != null }
            val home = doorCard(start)
            click(home, "Salto info")
            start.idle()
            val salto = start.opened<SaltoActivity>(home)
            val list = salto.findViewById<android.widget.ListView>(R.id.screen_list)!!
            val rows = { (0 until list.adapter.count).map { list.adapter.getItem(it).toString() } }
            start.await { rows().contains("Main entrance") }
            // The fourth row is expected to read "openReadOnly: true".
            assertEquals("openReadOnly: true", rows()[3])
            list.performItemClick(list, rows().indexOf("Main entrance"), 0)
            start.idle()
            // In read-only mode the lock's row opens nothing: lock-1 has no openings and the list
            // ends with the same row.
            assertEquals(listOf(0, "Main entrance"), listOf(door.getOpenings("lock-1"), rows().last()))
        } finally {
            door.stop()
        }
    }
}
