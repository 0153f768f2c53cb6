/*
 * Robolectric tests of front-desk instructions run under a plain Application. setUp starts Koin
 * with the app's modules, a test WorkManager whose work runs on the calling thread, and a
 * BuildingServer seeded from a resource plus one instruction. NetworkClient points at that server,
 * and the instruction tables are cleared. Tests sync by running SyncFrontDeskInstructionsWorker
 * directly, then either call the repositories and read the server back over HTTP, or open
 * FrontDeskInstructionsFragment and FrontDeskInstructionActivity in Robolectric activities. await
 * and the constraint release in runSynchronization link a repository call to its upload. Tests
 * that show screens reset the RxAndroid scheduler hook first, so UI work waits for the main
 * looper.
 */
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
import android.app.AlertDialog
import android.widget.ListView
import androidx.fragment.app.FragmentActivity
import com.welravia.mainapp.BLApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BetaRepository
import unnamed.FrontDeskInstructionEntity
import unnamed.InstructionEntity
import unnamed.InstructionTypeRecord
import unnamed.NetworkClient
import unnamed.PendingImageEntity
import unnamed.FrontDeskInstructionsFragment
import unnamed.instructionsModule
import java.io.File
import java.io.InputStreamReader
import java.net.URL
import java.util.Date
import java.util.concurrent.TimeUnit
import android.content.Intent
import com.google.gson.Gson
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import unnamed.LocalOccupant
import unnamed.UserProfileRepository

/** Sync, create with a photo, view and edit of front-desk instructions, through the repositories and workers against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstructionJobsTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer
    /**
     * A getter, so each access reads the current global Koin context, which setUp starts and
     * tearDown stops.
     */
    private val koin get() = GlobalContext.get()
    private val instructions get() = koin.get<FrontDeskInstructionRepository>()
    private val types get() = koin.get<FrontDeskInstructionTypeRepository>()

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Main-thread scheduling runs inline on the calling thread, so repository results arrive
        // without pumping a looper.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        startKoin { androidContext(app); modules(BLApplication.appModules) }
        // SynchronousExecutor makes work run on the calling thread once it may start.
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The !! fails setUp if the resource is not on the test classpath.
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        // The seeded instruction has type fdt-package, which the sync test expects to come back as
        // "Package hold".
        seed.getAsJsonObject("data").getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
                """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        // Beta on selects the beta profile path for the instructions; signIn(true) turns it off.
        koin.get<BetaRepository>().setBetaEnabled(true)
        // Four tables are emptied so rows left by an earlier test in the same process do not leak
        // in.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> listOf(InstructionEntity::class.java, FrontDeskInstructionEntity::class.java, PendingImageEntity::class.java, LocalOccupant::class.java).forEach { realm.delete(it) } } }
    }

    @After
    fun tearDown() {
        // Resets the flag that signIn(true) may have turned off, for the next test.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        Realm.getDefaultInstance().use { r -> r.executeTransaction { it.delete(LocalOccupant::class.java) } }
        server.close()
        RxAndroidPlugins.reset()
        // Koin stops last, after the server and the Rx hook are done.
        stopKoin()
    }

    private fun await(condition: () -> Boolean) {
        // Up to 200 tries with 25 ms sleeps, about five seconds plus looper time, before failing.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    /**
     * Builds the worker directly and blocks on its sync, without WorkManager or its constraints.
     */
    private fun sync() = TestListenableWorkerBuilder.from(app, SyncFrontDeskInstructionsWorker::class.java).build().sync().blockingGet()

    /** Runs the queued work of the "synchronization" chain, whose network constraint waits. */
    private fun runSynchronization(tag: String) {
        // Waits until the repository call has queued work under the tag.
        await { WorkManager.getInstance(app).getWorkInfosByTag(tag).get().any { it.state == WorkInfo.State.ENQUEUED } }
        val driver = WorkManagerTestInitHelper.getTestDriver(app)!!
        // The network constraint is never met in tests, so the test driver is told it is, which
        // lets each queued job run.
        WorkManager.getInstance(app).getWorkInfosByTag(tag).get().filter { it.state == WorkInfo.State.ENQUEUED }.forEach { driver.setAllConstraintsMet(it.id) }
    }

    /**
     * Reads the server's instruction list from the "value" array of its JSON answer.
     */
    private fun serverInstructions(): List<JsonObject> =
            JsonParser.parseReader(InputStreamReader(URL(server.baseUrl() + "api/frontdesk/instructions").openStream())).asJsonObject
                    .getAsJsonArray("value").map { it.asJsonObject }

    @Test
    fun syncBringsTheServerTypesAndInstructionsToTheLiveLists() {
        assertTrue(sync().isSuccessful)

        val typeNames = types.observeAllInstructions().timeout(5, TimeUnit.SECONDS).blockingFirst().map { it.name }
        // The type names are checked in this order.
        assertEquals(listOf("Guest entry", "Package hold"), typeNames)
        val listed = instructions.observeInstructions().filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Leave parcels at the desk"), listed.map { it.text })
        assertEquals("Package hold", listed[0].type?.name)
    }

    @Test
    fun createdInstructionAndItsPhotoAreUploadedByTheCreateWorker() {
        sync()
        val guest = types.observeAllInstructions().timeout(5, TimeUnit.SECONDS).blockingFirst().first { it.name == "Guest entry" }
        // The page gives the fileId and fileUrl the photo document carries; the upload is later
        // checked by reading that same fileUrl.
        val slot = instructions.fetchPage(3).blockingGet()
        // Four bytes, matching the document's size of 4.
        val file = File(app.cacheDir, "door.jpg").apply { writeBytes(byteArrayOf(1, 2, 3, 4)) }
        val photo = FrontDeskInstructionDocument(null, true, slot.fileId, "door.jpg", 4L, "image/jpeg", null, null, file.path, 1, null)
        photo.setFileUrl(slot.fileUrl)
        val instruction = FrontDeskInstruction(false, "local-1", "fdi-new", Date(), null, null, null, null, null, null, Date(), "Let the plumber in", guest, photo, null)
        var saved = false

        // The callback marks the local save, which comes before any upload.
        instructions.createInstruction(true, instruction) { saved = true }
        await { saved }
        runSynchronization(CreateInstructionWorker.factory.tag)

        await { serverInstructions().any { it.get("text")?.asString == "Let the plumber in" } }
        val uploaded = serverInstructions().first { it.get("text")?.asString == "Let the plumber in" }
        assertEquals("fdt-guest", uploaded.get("typeId").asString)
        // runCatching turns a failed read into false, so polling goes on until the bytes match.
        await { runCatching { URL(slot.fileUrl).readBytes().contentEquals(byteArrayOf(1, 2, 3, 4)) }.getOrDefault(false) }
    }

    @Test
    fun viewedInstructionEditedIsUploadedByTheUpdateWorker() {
        sync()
        val localId = instructions.observeInstructions().filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()[0].localId
        val viewed = instructions.getInstruction(localId).timeout(5, TimeUnit.SECONDS).blockingGet()
        assertEquals("Leave parcels at the desk", viewed.text)
        var saved = false

        // The copy keeps the sync flag, ids, create and start dates and type, and swaps in the new
        // text.
        instructions.updateInstruction(true, viewed.copy(viewed.isSynced, viewed.localId, viewed.remoteId, viewed.createDate, null, null, null, null, null, null, viewed.startDate, "Hold parcels until Friday", viewed.type, null, null)) { saved = true }
        await { saved }
        runSynchronization(UpdateInstructionWorker.companion.tag)

        await { serverInstructions().any { it.get("text")?.asString == "Hold parcels until Friday" } }
        val uploaded = serverInstructions().first { it.get("text")?.asString == "Hold parcels until Friday" }
        // The upload points back to the seeded instruction through previousRemoteId.
        assertEquals("fdi-1", uploaded.get("previousRemoteId").asString)
    }

    @Test
    fun listScreenShowsCountAndAddRowAndDeletesAfterConfirmation() {
        sync()
        // Reset so the screen's results come through the main looper that await pumps.
        RxAndroidPlugins.reset()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Shows a fresh list fragment and returns a reader that lists the adapter's items at each
        // call.
        fun open(): () -> List<String> {
            val fragment = FrontDeskInstructionsFragment.newInstance("Instructions")
            activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
            val list = fragment.requireView().findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
            return { (0 until list.adapter.count).map { list.adapter.getItem(it) as String } }
        }
        var rows = open()

        await { rows().contains("Leave parcels at the desk") }
        // A count header, then the add row, then the instructions.
        assertEquals(listOf("Instructions: 1", "Add instruction", "Leave parcels at the desk"), rows())

        val list = activity.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
        // The long-click listener is called directly, with a null item view.
        list.onItemLongClickListener.onItemLongClick(list, null, rows().indexOf("Leave parcels at the desk"), 0)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        // The deleted instruction ends now: it is queued for upload, and the list opened next leaves it out.
        await { WorkManager.getInstance(app).getWorkInfosByTag(UpdateInstructionWorker.companion.tag).get().isNotEmpty() }
        // Reopened, since the earlier fragment's rows are not awaited for the change.
        rows = open()
        val emptyTitle = app.getString(com.welravia.elle.R.string.empty_list_instructions_title)
        await { rows().contains(emptyTitle) }
        // Only the first three rows are checked: header, add row and the empty title.
        assertEquals(listOf("Instructions: 0", "Add instruction", emptyTitle), rows().take(3))
    }

    // The edit screen (FrontDeskInstructionActivity and its presenter).

    /**
     * A resident's profile: the beta model's user as the sync merges it, or, restricted, the LocalOccupant
     * model (only it keeps a restriction), which the beta setting off selects for the instructions too.
     */
    private fun signIn(restricted: Boolean) {
        val profiles = koin.get<UserProfileRepository>()
        if (restricted) {
            // Beta off selects the LocalOccupant model, which is stored next as a restricted row.
            GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
            Realm.getDefaultInstance().use { r -> r.executeTransaction { it.copyToRealm(Gson().fromJson("""{"localId":"occupant-1","name":"Maya","isResident":true,"hasRestrictedAccess":true}""", LocalOccupant::class.java)) } }
        } else {
            // The server's user is fetched and merged into Realm in a transaction, as the sync
            // would.
            val user = profiles.fetchUsers().blockingGet()
            Realm.getDefaultInstance().use { r -> r.executeTransaction { profiles.mergeRemoteUser(user, it) } }
        }
        // Both paths end once the repository has a profile.
        await { profiles.getUserProfile() != null }
    }

    private fun openEditor(intent: Intent): FrontDeskInstructionActivity {
        val activity = Robolectric.buildActivity(FrontDeskInstructionActivity::class.java, intent).setup().get()
        // The editor's rows fill in later than setup, so it is returned only once it has some.
        await { activity.rows.isNotEmpty() }
        return activity
    }

    private fun chooseInDialog(name: String) {
        val dialog = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // Finds the item whose adapter text equals name and clicks it; first throws if the dialog
        // has none.
        shadowOf(dialog).clickOnItem((0 until dialog.listView.adapter.count).first { dialog.listView.adapter.getItem(it) == name })
        // Lets the click's effects run before the caller reads on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Add from the list (the access check lets a full-access resident in), pick the type, write, save. */
    private fun newGuestEntry(): FrontDeskInstructionActivity {
        // A full-access sign-in, so the list's access check lets Add through.
        sync(); signIn(false)
        RxAndroidPlugins.reset()
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        list.supportFragmentManager.beginTransaction().replace(android.R.id.content, FrontDeskInstructionsFragment.newInstance("Instructions")).commitNow()
        val rows = list.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
        await { (0 until rows.adapter.count).any { rows.adapter.getItem(it) == "Add instruction" } }
        rows.performItemClick(rows, (0 until rows.adapter.count).first { rows.adapter.getItem(it) == "Add instruction" }, 0)
        // The add row starts an editor with no type, which opens the type picker built here.
        val typeless = Robolectric.buildActivity(FrontDeskInstructionActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        await { ShadowAlertDialog.getLatestDialog() != null }
        chooseInDialog("Guest entry")
        // Picking a type starts the editor proper, which is the one returned.
        return openEditor(shadowOf(typeless).nextStartedActivity)
    }

    /** The editor's Save row tapped. */
    private fun save(editor: FrontDeskInstructionActivity) = editor.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
        .let { it.performItemClick(it, editor.rows.indexOf("Save"), 0) }

    @Test
    fun addedInstructionIsBuiltFromThePickedTypeAndSaved() {
        val editor = newGuestEntry()
        // The first two rows show a new instruction and the picked type.
        assertEquals(listOf("New instruction", "Type: Guest entry"), editor.rows.take(2))
        editor.text.setText("Let the cleaner in")
        save(editor)

        // The editor finishes once the save has gone through.
        await { editor.isFinishing }
        // Waits for the saved instruction to appear in the live list by its text.
        val saved = instructions.observeInstructions().map { all -> all.filter { it.text == "Let the cleaner in" } }.filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()[0]
        assertEquals("Guest entry", saved.type?.name)
    }

    @Test
    fun restrictedResidentIsRefusedTheEditor() {
        // signIn(true) stores a restricted resident and turns the beta flag off.
        sync(); signIn(true)
        // The old path's instruction type, which that path's list needs for its add row (nothing fills that store).
        Realm.getDefaultInstance().use { r -> r.executeTransaction { it.copyToRealm(Gson().fromJson("""{"remoteId":"fdt-guest","name":"Guest entry"}""", InstructionTypeRecord::class.java)) } }
        // Reset so list results come through the main looper.
        RxAndroidPlugins.reset()
        val list = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = FrontDeskInstructionsFragment.newInstance("Instructions")
        list.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
        // Waits until the list shows more than one row, past its header.
        await { list.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!.adapter.count > 1 }
        val rows = list.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
        rows.performItemClick(rows, (0 until rows.adapter.count).first { rows.adapter.getItem(it) == "Add instruction" }, 0)
        shadowOf(Looper.getMainLooper()).idle()
        // The refusal shows as no activity started from the list.
        assertEquals(null, shadowOf(list).nextStartedActivity)
    }

    @Test
    fun pickedTypeComesBackByBroadcastAndSetsItsExpiration() {
        val editor = newGuestEntry()
        val list = editor.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
        // Kept so the wait below sees a new picker rather than the first.
        val firstPicker = ShadowAlertDialog.getLatestDialog()
        // Tapping the type row opens the picker again.
        list.performItemClick(list, editor.rows.indexOf("Type: Guest entry"), 0)
        await { ShadowAlertDialog.getLatestDialog() !== firstPicker }
        chooseInDialog("Package hold")

        await { editor.rows.contains("Type: Package hold") }
        // After the change to Package hold, the expiration row reads "Expires: null".
        assertTrue(editor.rows.contains("Expires: null"))
    }

    @Test
    fun expirationPastTheTypesLimitIsRefusedOnSave() {
        val editor = newGuestEntry()
        editor.text.setText("Guests all month")
        val list = editor.findViewById<ListView>(com.welravia.elle.R.id.screen_list)!!
        // Tapping the expiration row puts a picker row bounded by the type's limit into the
        // editor's rows.
        list.performItemClick(list, editor.rows.indexOfFirst { it.startsWith("Expires: ") }, 0)
        assertTrue(editor.rows.any { it.startsWith("Expiration date picker up to ") })
        // The picker goes no further than the limit: a date past it is handed in as its answer would be.
        editor.presenter.updateStartDate(Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(40)))

        // Saving with the date past the limit shows the over-limit row with "30" and leaves the
        // editor open.
        save(editor)
        assertTrue(editor.rows.contains(app.getString(com.welravia.elle.R.string.instruction_val_expiration_date_over_limit, "30")))
        assertTrue(!editor.isFinishing)
    }

    @Test
    fun existingInstructionIsShownAndItsEditSaved() {
        sync()
        val localId = instructions.observeInstructions().filter { it.isNotEmpty() }.timeout(5, TimeUnit.SECONDS).blockingFirst()[0].localId
        RxAndroidPlugins.reset()
        // The intent carries the synced instruction's localId, so the editor opens in edit mode.
        val editor = openEditor(FrontDeskInstructionActivity.newIntent(app, localId))
        await { editor.rows.contains("Text: Leave parcels at the desk") }
        assertEquals(listOf("Edit instruction", "Type: Package hold"), editor.rows.take(2))
        // No Save row until something changes.
        assertTrue(!editor.rows.contains("Save"))

        editor.text.setText("Parcels go to the mail room")
        // The text change alone makes the Save row show.
        assertTrue(editor.rows.contains("Save"))
        save(editor)
        await { editor.isFinishing }
        // The repository returns the edited text for the same localId.
        assertEquals("Parcels go to the mail room", instructions.getInstruction(localId).timeout(5, TimeUnit.SECONDS).blockingGet().text)
    }
}
