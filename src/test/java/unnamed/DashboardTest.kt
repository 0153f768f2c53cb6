/*
 * Tests DashboardPresenter, built from Koin's app modules, against a local BuildingServer and
 * Realm, using a dynamic-proxy DashboardView that records every call's method name and arguments.
 * setUp makes the Rx main-thread and io schedulers trampolines so the presenter's chains run on
 * the calling thread, starts Koin only when it isn't already running, starts the server, aims the
 * network session at it, clears modules and occupants, and turns beta off. Tests seed modules, an
 * occupant or server data, call start() to attach the view, and then compare the recorded calls
 * through called().
 */
package unnamed

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.welravia.elle.R
import com.welravia.mainapp.instructions.model.FrontDeskInstructionTypesRepository
import com.welravia.server.BuildingServer
import com.google.gson.Gson
import com.google.gson.JsonParser
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.InputStreamReader
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy
import java.net.HttpURLConnection
import java.net.URL

/**
 * The home dashboard's presenter (DashboardPresenter) against the server stand-in and the Realm
 * stand-in, with a view that records what it is told (the home screen's forms of the calls included).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DashboardTest {
    private lateinit var server: BuildingServer
    /**
     * One entry per recorded view call, in call order: the method name paired with its argument
     * list (empty when there were no arguments).
     */
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(DashboardView::class.java.classLoader, arrayOf(DashboardView::class.java),
        InvocationHandler { proxy, method, args ->
            when {
                // Object's hashCode, equals and toString are answered here and never recorded, so
                // the proxy behaves as an ordinary object when the presenter keeps or compares
                // views.
                method.name == "hashCode" -> System.identityHashCode(proxy)
                method.name == "equals" -> proxy === args[0]
                method.name == "toString" -> "DashboardView"
                else -> {
                    calls += method.name to (args?.toList() ?: emptyList())
                    // A default interface method runs its own body through invokeDefault, so view
                    // calls it makes are recorded as well; every other method returns null, which
                    // suits methods with no result.
                    if (method.isDefault) InvocationHandler.invokeDefault(proxy, method, *(args ?: emptyArray())) else null
                }
            }
        }) as DashboardView

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // A trampoline scheduler runs each task on the current thread, so subscribeOn and
        // observeOn don't move the presenter's work off the test thread.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // Another test class in the same process may have left Koin running, and starting it a
        // second time would throw.
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app); modules(com.welravia.mainapp.BLApplication.appModules) }
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // Module and occupant rows are cleared so each test sees only the ones it adds.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.delete(ModuleEntity::class.java); realm.delete(LocalOccupant::class.java) } }
        beta(false)
    }

    @After
    fun tearDown() {
        server.close()
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
        stopKoin()
    }

    /**
     * The beta flag lives in BetaRepository, resolved from Koin; setUp turns it off, so only the
     * tests that call beta(true) take the new-bar path.
     */
    private fun beta(on: Boolean) = GlobalContext.get().get<BetaRepository>().setBetaEnabled(on)

    /**
     * Each id becomes a ModuleEntity with that remoteId and the name "Module <id>", for example 99
     * gives "Module 99".
     */
    private fun modules(vararg ids: Int) = Realm.getDefaultInstance().use {
        it.executeTransaction { realm ->
            ids.forEach { id -> realm.copyToRealm(Gson().fromJson("{\"remoteId\": \"$id\", \"name\": \"Module $id\"}", ModuleEntity::class.java)) }
        }
    }

    /** A resident of the old profile model, restricted or not. */
    private fun occupant(restricted: Boolean) {
        // Beta is turned off here as well, so an occupant always comes with the old profile model.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.copyToRealm(Gson().fromJson("{\"localId\": \"occupant-1\", \"isResident\": true, \"hasRestrictedAccess\": $restricted}", LocalOccupant::class.java))
            }
        }
    }

    private fun put(path: String, json: String) {
        // A PUT of the JSON body; check throws IllegalStateException unless the status is 2xx.
        val connection = URL(server.baseUrl() + path).openConnection() as HttpURLConnection
        connection.requestMethod = "PUT"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        connection.outputStream.use { it.write(json.toByteArray()) }
        check(connection.responseCode in 200..299)
    }

    /** As HomeActivity.createPresenter builds it, attached to the recording view (Moxy's first attach runs the start). */
    private fun start(): DashboardPresenter {
        val koin = GlobalContext.get()
        // Nine dependencies are resolved from Koin by the constructor's parameter types; one has
        // its type given explicitly.
        val presenter = DashboardPresenter(koin.get(), koin.get(), koin.get<FrontDeskInstructionTypesRepository>(), koin.get(),
            koin.get(), koin.get(), koin.get(), koin.get(), koin.get())
        // Attaching the view is what starts the presenter; idle() then lets its posted work
        // finish.
        presenter.attachView(view)
        idle()
        return presenter
    }

    /**
     * Twenty rounds of idling the main looper with a 10 ms sleep each, at least 200 ms, for work
     * that lands on the looper later.
     */
    private fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /**
     * Returns the argument lists of every recorded call with that name, in the order the calls
     * happened.
     */
    private fun called(name: String) = calls.filter { it.first == name }.map { it.second }

    @Test
    fun legacyStartShowsTheOldBarWithTheSecondPositionModuleAndHome() {
        modules(ModuleModel.ModuleType.FRONT_DESK.id, ModuleModel.ModuleType.BUILDING_CONTACTS.id)
        AccessControlRepository().provider.store(AccessControlProvider(null))
        start()
        // On the old path the bottom bar is hidden, exactly once.
        assertEquals(listOf(listOf<Any?>(false)), called("setBottomNavigationVisibility"))
        assertEquals(listOf<Any?>(true, true, true, false), called("showHome").single())
        // Only the last setMenuItems call is checked, since the presenter may send the menu more
        // than once.
        assertEquals(listOf<Any?>(NavigationItem.INSTRUCTIONS, true, false), called("setMenuItems").last())
    }

    @Test
    fun betaStartFillsTheNewBarsAndTheCreateMenuFromTheConfig() {
        beta(true)
        modules(ModuleModel.ModuleType.BULLETIN_BOARD.id)
        val presenter = start()
        assertEquals(listOf(listOf<Any?>(true)), called("setBottomNavigationVisibility"))
        val state = presenter.navigationState.value
        // The beta bars are built from the config: the home plus the bulletin board module at the
        // bottom, contacts and more at the top.
        assertEquals(listOf(HomeNavItem::class.java, BulletinBoardNavItem::class.java), state.bottomItems.map { it.javaClass })
        assertEquals(listOf(ContactsNavItem::class.java, MoreNavItem::class.java), state.topItems.map { it.javaClass })
        assertTrue(presenter.isNavigationVisible().value)
        // Five create-menu entries are expected from the config.
        assertEquals(5, state.createMenuItems.size)
    }

    @Test
    fun aRestrictedResidentGetsNoBuildingInfo() {
        // Both building-info tests put the same notice; only the occupant's restriction differs,
        // so the outcome follows from that flag alone.
        put("api/building-info", """{"versionCode": 725, "title": "Water off", "message": "Tuesday 9-12"}""")
        occupant(restricted = true)
        start()
        assertEquals(1, called("showAccessError").size)
        // A restricted resident gets one access error and the notice is never shown.
        assertTrue(called("showBuildingInfo").isEmpty())
    }

    @Test
    fun anAllowedResidentSeesTheBuildingInfoOfANewerVersion() {
        put("api/building-info", """{"versionCode": 725, "title": "Water off", "message": "Tuesday 9-12"}""")
        occupant(restricted = false)
        start()
        assertEquals(listOf(listOf<Any?>("Water off", "Tuesday 9-12")), called("showBuildingInfo"))
    }

    @Test
    fun aModuleTapRoutesToItsScreen() {
        beta(true)
        modules(ModuleModel.ModuleType.EVENTS_CALENDAR.id, ModuleModel.ModuleType.DELIVERY.id, 99)
        val presenter = start()
        // Each module item's action is invoked as a tap would invoke it; the view records where
        // each one routes.
        presenter.navigationState.value.moduleItems.forEach { it.action.invoke() }
        assertEquals(1, called("openEventsCalendar").size)
        assertEquals(listOf(listOf<Any?>("Module ${ModuleModel.ModuleType.DELIVERY.id}")), called("openDeliveries"))
        // Module 99 matches none of the known module types, so it goes to the generic openModule
        // with its model.
        assertEquals(listOf(99), called("openModule").map { (it[0] as? ModuleModel)?.remoteId }.filterNotNull())
    }
}
