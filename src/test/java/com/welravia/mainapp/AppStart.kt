package com.welravia.mainapp

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.mainapp.buildings.model.BuildingRepository
import com.welravia.mainapp.buildings.model.PropertyRepository
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.server.BuildingServer
import io.realm.Realm
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import standin.DoorAccessServer
import unnamed.Environment
import unnamed.EnvironmentManager
import unnamed.NetworkClient
import unnamed.SyncManager
import unnamed.SyncStatus
import java.io.Closeable
import java.io.InputStreamReader

/**
 * The app as the README's start command opens it, for tests that run a job from the start (the test
 * class runs with `@Config(application = BLApplication::class)`): the server stand-in with [seed], the
 * app's environment pointed at it, the first resident signed in (the stand-in's password grant, the
 * token in NetworkClient's session), the resident's buildings loaded (PropertyRepository.login) and the
 * app's sync run (SyncManager.startSync), WorkManager running work at once. Close it after the test.
 */
class AppStart(seed: JsonObject = seed()) : Closeable {
    val server = BuildingServer(seed)
    val app: BLApplication = ApplicationProvider.getApplicationContext()
    private val opened = mutableListOf<ActivityController<*>>()

    init {
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.deleteAll() } }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val base = server.baseUrl()
        EnvironmentManager.INSTANCE.environment = Environment(base, base, base + "salto/identity/", base + "salto/api/")
        NetworkClient.instance.session = NetworkClient.Session(base, signIn(base, seed.getAsJsonArray("residents")[0].asJsonObject))
        // BuildingRepository (an object) starts its live observers once per JVM, on the looper of the test
        // that first used it: each start follows the stored building again on this test's.
        BuildingRepository::class.java.getDeclaredMethod("initializeObservers").apply { isAccessible = true }.invoke(BuildingRepository)
        GlobalContext.get().get<PropertyRepository>().login().blockingGet()
        SyncManager.startSync()
        await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
        runWork()
    }

    /** The launcher screen, opened (by [intent], e.g. an app shortcut's, where given). */
    fun home(intent: Intent? = null): HomeActivity = Robolectric.buildActivity(HomeActivity::class.java, intent).also { opened += it }.setup().get().also { idle() }

    /** The activity [from] started last, opened. */
    @Suppress("UNCHECKED_CAST")
    fun <A : Activity> opened(from: Activity): A {
        val intent = shadowOf(from).nextStartedActivity!!
        val type = Class.forName(intent.component!!.className) as Class<A>
        return Robolectric.buildActivity(type, intent).also { opened += it }.setup().get().also { idle() }
    }

    /** Runs the main looper's pending work, a few times over, for the io threads' results to come back. */
    fun idle() = repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    /** Runs every enqueued work request whose constraints wait, until none is left unfinished. */
    fun runWork() {
        val workManager = WorkManager.getInstance(app)
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        val unfinished = WorkQuery.fromStates(WorkInfo.State.ENQUEUED, WorkInfo.State.RUNNING, WorkInfo.State.BLOCKED)
        await {
            workManager.getWorkInfos(unfinished).get().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
            idle()
            workManager.getWorkInfos(unfinished).get().isEmpty()
        }
    }

    fun await(condition: () -> Boolean) {
        repeat(400) {
            if (condition()) return
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    /** The door-access stand-in (Salto's identity and lock service), the app's environment pointed at it, with one lock of the resident's unit (the occupancy the start loads). */
    fun doorAccess(): DoorAccessServer = DoorAccessServer("site-7", "user-3", NetworkClient.instance.session!!.accessToken).also { door ->
        val url = door.url
        EnvironmentManager.INSTANCE.environment = Environment(url, url + "identity/", url + "salto/identity/", url + "salto/api/")
        door.addLock("unit-1203", "lock-1", "Main entrance", "301", true, true)
    }

    override fun close() {
        // The screens opened end first, so none of their presenters reads the app's streams in later tests.
        opened.asReversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.close()
        stopKoin()
    }

    companion object {
        /**
         * The legacy home's start: the beta setting off (the start leaves it on), and the old profile model's
         * occupant, which HomePresenter's feed waits for and nothing in the app fills, stored as that model keeps it.
         */
        fun legacy(seed: JsonObject = seed(), occupant: String = """{"localId": "occupant-1", "isResident": true}"""): AppStart {
            GlobalContext.get().get<unnamed.BetaRepository>().setBetaEnabled(false)
            return AppStart(seed).also {
                Realm.getDefaultInstance().use { realm -> realm.executeTransaction { it.copyToRealm(com.google.gson.Gson().fromJson(occupant, unnamed.LocalOccupant::class.java)) } }
            }
        }

        fun seed(): JsonObject = JsonParser.parseReader(InputStreamReader(
            AppStart::class.java.getResourceAsStream("/building-server.json")!!)).asJsonObject

        /** The stand-in's password grant for [resident]: the access token. */
        fun signIn(base: String, resident: JsonObject): String {
            val request = Request.Builder().url(base + "connect/token").post(FormBody.Builder()
                .add("grant_type", "password")
                .add("username", resident["userName"].asString)
                .add("password", resident["password"].asString).build()).build()
            OkHttpClient().newCall(request).execute().use { response ->
                check(response.isSuccessful) { "sign-in refused: ${response.code}" }
                return JsonParser.parseString(response.body!!.string()).asJsonObject["access_token"].asString
            }
        }
    }
}
