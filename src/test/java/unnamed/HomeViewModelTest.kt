/*
 * Tests HomeViewModel, taken from Koin after the app has started with the beta flag on, against
 * the server. The seed gains extra building modules, and datedFromToday shifts the event and
 * announcement dates relative to the current time. Each view model is stored in a ViewModelStore
 * that is cleared after every test, and the helpers pick section contents by their type. Tests
 * await on the state flows because the sources arrive one at a time, and read server data directly
 * over OkHttp using the session's bearer token.
 */
package unnamed

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import okhttp3.OkHttpClient
import okhttp3.Request
import androidx.lifecycle.ViewModelStore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.Date

/** The home view model (Koin's homeViewModelModule) from the app's start, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class HomeViewModelTest {

    /** The seed with the dashboard's other section modules on the building. */
    private fun seed(): JsonObject = AppStart.seed().also { seed ->
        val data = seed.getAsJsonObject("data")
        // The building's mobileModules array, which the dashboard's sections are built from.
        val modules = data.getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
        // Each pair is a remoteId and a name, and the sortOrder is set equal to the id; for
        // example, Amenities gets remoteId 5 and sortOrder 5.
        listOf(1 to "Repairs", 2 to "Front desk", 5 to "Amenities", 7 to "Events").forEach { (id, name) ->
            modules.add(JsonParser.parseString("""{"remoteId":$id,"name":"$name","sortOrder":$id}"""))
        }
    }

    /**
     * [seed] dated from the run's day: the rooftop event tomorrow, the announcements begun and ending in 13 (Holiday hours)
     * and 23 days (Winter market), so the home content computes the same from them on any day.
     */
    private fun datedFromToday(seed: JsonObject): JsonObject = seed.also {
        val data = it.getAsJsonObject("data")
        // The days are multiplied into milliseconds as a Long; for example, 23 gives 23 ×
        // 86,400,000 = 1,987,200,000 ms. The date is serialized with the app's own Gson, so its
        // format matches what the app parses.
        fun inDays(days: Int) = JsonSerializer.instance.gson.toJsonTree(Date(System.currentTimeMillis() + days * 24 * 3600 * 1000L))
        // The first calendar event starts and ends one day from now.
        data.getAsJsonArray("api/calendar/events")[0].asJsonObject.apply { add("startDate", inDays(1)); add("endDate", inDays(1)) }
        data.getAsJsonArray("api/contentcreator/announcements").map { a -> a.asJsonObject }.forEach { a ->
            a.add("startDate", inDays(-17))
            // Every announcement began 17 days ago; Holiday hours ends in 13 days and the others
            // end in 23.
            a.add("endDate", inDays(if (a["title"].asString == "Holiday hours") 13 else 23))
        }
    }

    /** The app's start with the beta data stores (the event log's authorization is local-first in the beta). */
    private fun start(seed: JsonObject = seed()): AppStart {
        // GlobalContext.get() needs Koin to be running already, and the beta flag is set before
        // AppStart is created.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        return AppStart(seed)
    }

    /** Holds the test's view model; cleared after the test, as its screen's end would (its subscriptions disposed). */
    private val viewModels = ViewModelStore()

    /**
     * Clearing the store calls onCleared on the view model, which ends its subscriptions.
     */
    @After
    fun clearViewModels() = viewModels.clear()

    /**
     * Registers the view model under the key "home" and waits until it has emitted at least one
     * content item.
     */
    private fun AppStart.viewModel(): HomeViewModel =
        GlobalContext.get().get<HomeViewModel>().also { vm ->
            viewModels.put("home", vm)
            await { vm.contentStateFlow.value.items.isNotEmpty() }
        }

    /**
     * Keeps only the section items, dropping announcements and the footer.
     */
    private fun HomeViewModel.sections() = contentStateFlow.value.items.filterIsInstance<ContentState.SectionItem>()

    /**
     * singleOrNull gives null when there is no section of that type and also when there is more
     * than one.
     */
    private inline fun <reified C : ContentState.SectionContent> HomeViewModel.contentOrNull(): C? =
        sections().map { it.content }.filterIsInstance<C>().singleOrNull()

    /**
     * Throws a NullPointerException when there is not exactly one section of type C.
     */
    private inline fun <reified C : ContentState.SectionContent> HomeViewModel.content(): C = contentOrNull<C>()!!

    @Test
    fun dashboardShowsTheBuildingAndItsModulesSectionsFromTheServer() {
        start(datedFromToday(seed())).use { start ->
            val vm = start.viewModel()
            // The sources come in one by one (each list from its store once it is read).
            start.await {
                // Waits for all of these at once: the building name in the header, marketplace
                // items, deliveries, events, and announcements as the first item.
                vm.headerStateFlow.value.headerItem?.buildingName != null && vm.contentOrNull<ContentState.SectionContent.Marketplace>()?.items?.isNotEmpty() == true &&
                    vm.contentOrNull<ContentState.SectionContent.Deliveries>()?.deliveries?.isNotEmpty() == true &&
                    vm.contentOrNull<ContentState.SectionContent.UpcomingEvents>()?.events?.isNotEmpty() == true &&
                    vm.contentStateFlow.value.items.first() is ContentState.AnnouncementsItem
            }

            assertEquals("Harbour View", vm.headerStateFlow.value.headerItem?.buildingName)
            val items = vm.contentStateFlow.value.items
            // Both announcements are active, and they are listed with the one ending sooner first.
            assertEquals(listOf("Holiday hours", "Winter market"), (items.first() as ContentState.AnnouncementsItem).announcements.map { it.title })
            // assertEquals on lists also checks the order in which the view model lays out its
            // sections.
            assertEquals(listOf("Amenities", "Events", "Deliveries", "Front desk", "Repairs", "Bulletin board"), vm.sections().map { it.title })
            assertEquals(listOf("Parcel, 2 kg"), vm.content<ContentState.SectionContent.Deliveries>().deliveries.map { it.detail })
            assertTrue(vm.content<ContentState.SectionContent.UpcomingEvents>().events.isNotEmpty())
            assertEquals(listOf("City bike"), vm.content<ContentState.SectionContent.Marketplace>().items.map { it.title })
            // The footer is always the last item.
            assertEquals(ContentState.Footer, items.last())
        }
    }

    @Test
    fun authorizeDeliveryCardActionAuthorizesTheResidentsPickup() {
        start().use { start ->
            val vm = start.viewModel()
            // Deliveries must have loaded before the action can act on them.
            start.await { vm.contentOrNull<ContentState.SectionContent.Deliveries>()?.deliveries?.isNotEmpty() == true }

            // The authorize action is called on the content state, with every delivery in the
            // section.
            vm.contentStateFlow.value.authorizeDelivery(vm.content<ContentState.SectionContent.Deliveries>().deliveries)
            // single() also checks that there is exactly one delivery.
            start.await { vm.content<ContentState.SectionContent.Deliveries>().deliveries.single().isAuthorized }

            // The event log's worker sends the authorization to the server.
            start.runWork()
            // The server's authorization list holds exactly the one entry, "ev-7".
            assertEquals(listOf("ev-7"), serverGet("api/event-log/authorizations").map { it.asJsonObject["remoteId"].asString })
        }
    }

    /**
     * Uses the current session; the !! fails if the session has already ended.
     */
    private fun serverGet(path: String) = NetworkClient.instance.session!!.let { session ->
        val request = Request.Builder().url(session.baseUrl + path).header("Authorization", "Bearer " + session.accessToken).build()
        // use closes the response; the body is parsed as a JSON array.
        OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonArray }
    }

    @Test
    fun refreshSessionEndsTheSessionWhenABuildingHasNoUser() {
        val seed = seed()
        // Blanks the second authorized property's userId before the app starts.
        seed.getAsJsonObject("data").getAsJsonObject("api/authorized-properties").getAsJsonArray("authorizedProperties")[1]
            .asJsonObject.addProperty("userId", "")
        start(seed).use { start ->
            val vm = start.viewModel()
            // The session still exists after start, so ending it below comes from refreshSession.
            assertTrue(NetworkClient.instance.session != null)

            vm.refreshSession()
            start.await { NetworkClient.instance.session == null }
            assertNull(NetworkClient.instance.session)
        }
    }
}
