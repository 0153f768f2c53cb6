package unnamed

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.welravia.mainapp.buildings.model.Building
import com.welravia.mainapp.home.view.HomeView
import com.welravia.server.BuildingServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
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

/** The dashboard feed (HomePresenter) against the server and Realm stand-ins, with a recording view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeFeedTest {
    private lateinit var server: BuildingServer
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private val view = Proxy.newProxyInstance(HomeView::class.java.classLoader, arrayOf(HomeView::class.java),
        InvocationHandler { proxy, method, args ->
            when (method.name) {
                "hashCode" -> System.identityHashCode(proxy)
                "equals" -> proxy === args[0]
                "toString" -> "HomeView"
                else -> { calls += method.name to (args?.toList() ?: emptyList()); null }
            }
        }) as HomeView

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app); modules(com.welravia.mainapp.BLApplication.appModules) }
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        StoredPreference("beta_enabled", Boolean::class.javaObjectType).store(false)
        Realm.getDefaultInstance().use { realm ->
            realm.executeTransaction {
                it.deleteAll()
                it.copyToRealm(Gson().fromJson("{\"localId\": \"occupant-1\", \"isResident\": true}", LocalOccupant::class.java))
            }
        }
    }

    @After
    fun tearDown() {
        SyncManager.stopSync()
        server.close()
        RxAndroidPlugins.reset()
        RxJavaPlugins.reset()
        stopKoin()
    }

    /** Runs the main looper until the sync has finished and the feed shows (the sync's fetch runs on an io thread). */
    private fun idle() {
        repeat(400) {
            if (called("showSyncInfo").lastOrNull()?.get(0) == SyncStatus.COMPLETED && called("showHome").isNotEmpty()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
    }

    private fun called(name: String) = calls.filter { it.first == name }.map { it.second }

    @Test
    fun aManualSyncShowsTheBuildingsFeedAndAModuleTapRoutesToItsScreen() {
        val presenter = GlobalContext.get().get<HomePresenter>()
        presenter.attachView(view)
        presenter.onStart()
        presenter.syncManually()
        // the sync's area workers run inline here (synchronous WorkManager): up to 10 s for it to end
        repeat(400) { if (SyncManager.getSyncStatus() == SyncStatus.IN_PROGRESS) Thread.sleep(25) }
        idle()

        val home = called("showHome").last()
        assertEquals("Harbour View", (home[1] as Building).name)
        @Suppress("UNCHECKED_CAST")
        val modules = home[3] as List<ModuleModel>
        assertEquals(listOf("Deliveries", "Bulletin board", "Building contacts"), modules.map { it.name })
        assertEquals(SyncStatus.COMPLETED, called("showSyncInfo").last()[0])

        presenter.onModuleSelected(modules[0])
        presenter.onModuleSelected(modules[2])
        assertEquals(listOf(listOf<Any?>("Deliveries")), called("openDeliveries"))
        assertEquals(listOf(listOf<Any?>("Building contacts", true)), called("openBuildingContacts"))
    }
}
