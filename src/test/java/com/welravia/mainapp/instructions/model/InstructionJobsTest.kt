package com.welravia.mainapp.instructions.model

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.mainapp.core.model.workers.SyncFrontDeskInstructionsWorker
import com.welravia.server.BuildingServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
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
import unnamed.BetaRepository
import unnamed.FrontDeskInstructionEntity
import unnamed.InstructionEntity
import unnamed.NetworkClient
import unnamed.PendingImageEntity
import unnamed.instructionsModule
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit

/** Sync, create with a photo, view and edit of front-desk instructions, through the repositories and workers against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstructionJobsTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer
    private val koin get() = GlobalContext.get()
    private val instructions get() = koin.get<FrontDeskInstructionRepository>()
    private val types get() = koin.get<FrontDeskInstructionTypeRepository>()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        startKoin { androidContext(app); modules(instructionsModule) }
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        seed.getAsJsonObject("data").getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
                """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        koin.get<BetaRepository>().setBetaEnabled(true)
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> listOf(InstructionEntity::class.java, FrontDeskInstructionEntity::class.java, PendingImageEntity::class.java).forEach { realm.delete(it) } } }
    }

    @After
    fun tearDown() {
        server.close()
        RxAndroidPlugins.reset()
        stopKoin()
    }

    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    private fun sync() = TestListenableWorkerBuilder.from(app, SyncFrontDeskInstructionsWorker::class.java).build().sync().blockingGet()

    /** Runs the queued work of the "synchronization" chain, whose network constraint waits. */
    private fun runSynchronization(tag: String) {
        await { WorkManager.getInstance(app).getWorkInfosByTag(tag).get().any { it.state == WorkInfo.State.ENQUEUED } }
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        WorkManager.getInstance(app).getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
    }

    private fun serverInstructions(): List<JsonObject> =
            JsonParser.parseReader(InputStreamReader(URL(server.baseUrl() + "api/frontdesk/instructions").openStream())).asJsonObject
                    .getAsJsonArray("value").map { it.asJsonObject }

    @Test
    fun syncBringsTheServerTypesAndInstructionsToTheLiveLists() {
        assertTrue(sync().isSuccessful)

        val typeNames = types.observeAllInstructions().timeout(5, TimeUnit.SECONDS).blockingFirst().map { it.name }
        assertEquals(listOf("Guest entry", "Package hold"), typeNames)
        val listed = instructions.observeInstructions().filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Leave parcels at the desk"), listed.map { it.text })
        assertEquals("Package hold", listed[0].type?.name)
    }

    @Test
    fun createdInstructionAndItsPhotoAreUploadedByTheCreateWorker() {
        sync()
        val guest = types.observeAllInstructions().timeout(5, TimeUnit.SECONDS).blockingFirst().first { it.name == "Guest entry" }
        val slot = instructions.fetchPage(3).blockingGet()
        val file = File(app.cacheDir, "door.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val photo = FrontDeskInstructionDocument(null, true, slot.fileId, "door.jpg", 4L, "image/jpeg", null, null, file.path, 1, null)
        photo.setFileUrl(slot.fileUrl)
        val instruction = FrontDeskInstruction(false, "local-1", "fdi-new", Date(), null, null, null, null, null, null, Date(), "Let the plumber in", guest, photo, null)
        var saved = false

        instructions.createInstruction(true, instruction) { saved = true }
        await { saved }
        runSynchronization(CreateInstructionWorker.factory.tag)

        await { serverInstructions().any { it.get("text")?.asString == "Let the plumber in" } }
        val uploaded = serverInstructions().first { it.get("text")?.asString == "Let the plumber in" }
        assertEquals("fdt-guest", uploaded.get("typeId").asString)
        await { runCatching { URL(slot.fileUrl).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)) }.getOrDefault(false) }
    }

    @Test
    fun viewedInstructionEditedIsUploadedByTheUpdateWorker() {
        sync()
        val localId = instructions.observeInstructions().filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()[0].localId
        val viewed = instructions.getInstruction(localId).timeout(5, TimeUnit.SECONDS).blockingGet()
        assertEquals("Leave parcels at the desk", viewed.text)
        var saved = false

        instructions.updateInstruction(true, viewed.copy(viewed.isSynced, viewed.localId, viewed.remoteId, viewed.createDate, null, null, null, null, null, null, viewed.startDate, "Hold parcels until Friday", viewed.type, null, null)) { saved = true }
        await { saved }
        runSynchronization(UpdateInstructionWorker.companion.tag)

        await { serverInstructions().any { it.get("text")?.asString == "Hold parcels until Friday" } }
        val uploaded = serverInstructions().first { it.get("text")?.asString == "Hold parcels until Friday" }
        assertEquals("fdi-1", uploaded.get("previousRemoteId").asString)
    }
}
