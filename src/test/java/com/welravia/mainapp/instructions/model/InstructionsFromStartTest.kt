/*
 * Drives the front-desk instruction screens through the whole app, started by AppStart on a seeded
 * server. Helpers open the instructions tab from home, add an instruction through the type picker
 * and editor, edit it, delete it and attach a photo. The server's instruction list is then read
 * over HTTP to check what arrived. After each Save or delete, the tests call runWork before
 * reading the server, so queued work has run. Each test owns one AppStart, and `use` closes it at
 * the end.
 */
package com.welravia.mainapp.instructions.model

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.core.view.viewcontrollers.activities.ImageViewerActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.FrontDeskInstructionsFragment
import unnamed.NetworkClient
import unnamed.SyncManager
import unnamed.SyncStatus
import java.io.File
import java.net.URL
import java.util.Calendar

/** Front-desk instructions from the app's start: the instructions tab, adding from the create menu, editing, deleting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class InstructionsFromStartTest {

    /** The seed with the front-desk module on the building and one instruction on the server. */
    private fun seed() = AppStart.seed().apply {
        // Adds a Front desk entry to the building's mobile modules and one instruction to the
        // server data. The tab then has an entry to open and a row already waiting to be synced.
        val data = getAsJsonObject("data")
        data.getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 2, "name": "Front desk", "sortOrder": 2}"""))
        data.getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
            """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
    }

    /**
     * Every adapter item is cast to String. Rows are matched by their text everywhere below, so
     * two rows with equal text can't be told apart.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }

    private fun list(screen: android.app.Activity) = screen.findViewById<ListView>(R.id.screen_list)!!

    /**
     * indexOf gives -1 when the row is missing, so the click goes to position -1 instead of
     * failing here. Callers await the row first.
     */
    private fun tap(list: ListView, row: String) = list.performItemClick(list, rows(list).indexOf(row), 0)

    /**
     * Sends a GET to the instructions endpoint with the current session's bearer token and returns
     * each element of the response's "value" array as an object. It needs a signed-in session,
     * because the !! throws when none exists.
     */
    private fun serverItems(start: AppStart) = JsonParser.parseReader(URL(start.server.baseUrl() + "api/frontdesk/instructions").openConnection()
        .apply { setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken) }.getInputStream().reader())
        .asJsonObject.getAsJsonArray("value").map { it.asJsonObject }

    /**
     * An item without a "text" field maps to null rather than failing.
     */
    private fun uploaded(start: AppStart) = serverItems(start).map { it.get("text")?.asString }

    /** The instructions tab, opened from the home screen (the bar's More, its Front desk): its list. */
    private fun openTab(start: AppStart, home: HomeActivity): ListView {
        // Both taps pick the last node with that label. idle lets the fragment transaction finish
        // before the lookup, and taking the last fragment gives the newest tab when it has been
        // reopened.
        start.tapNode(home, "More", last = true)
        start.tapNode(home, "Front desk", last = true)
        start.idle()
        return home.supportFragmentManager.fragments.filterIsInstance<FrontDeskInstructionsFragment>().last().requireView()
            .findViewById<ListView>(R.id.screen_list)!!
    }

    /** The edit screen of a new "Guest entry" instruction, opened from the tab's (the one shown, or opened) Add instruction row, with [text] typed. */
    private fun newFromTab(start: AppStart, home: HomeActivity, text: String): FrontDeskInstructionActivity {
        val tab = home.supportFragmentManager.fragments.filterIsInstance<FrontDeskInstructionsFragment>().lastOrNull()
        // Reuses the tab's list when a tab fragment exists, so a test that already holds the list
        // gets the same view back.
        val list = tab?.requireView()?.findViewById<ListView>(R.id.screen_list) ?: openTab(start, home)
        start.await { rows(list).contains("Add instruction") }
        tap(list, "Add instruction")
        // Add instruction first opens an editor without a type, and that editor then shows the
        // type picker dialog.
        val typeless = start.opened<FrontDeskInstructionActivity>(home)
        start.await { ShadowAlertDialog.getLatestDialog() != null }
        val picker = ShadowAlertDialog.getLatestDialog() as AlertDialog
        // Finds the picker item by its label. first throws NoSuchElementException if "Guest entry"
        // isn't offered.
        shadowOf(picker).clickOnItem((0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it) == "Guest entry" })
        // Choosing a type starts a second editor from the typeless one, and the test keeps that
        // second screen.
        val editor = start.opened<FrontDeskInstructionActivity>(typeless)
        start.await { editor.rows.contains("Type: Guest entry") }
        editor.text.setText(text)
        return editor
    }

    /** The listed instruction [text] opened with a tap, its text changed to [edited], saved and sent. */
    private fun edit(start: AppStart, home: HomeActivity, list: ListView, text: String, edited: String) {
        tap(list, text)
        val editor = start.opened<FrontDeskInstructionActivity>(home)
        start.await { editor.rows.contains("Text: $text") }
        editor.text.setText(edited)
        // Save is a row in the editor's list, not a button. The editor finishing marks the save as
        // done, and runWork then sends it.
        tap(list(editor), "Save")
        start.await { editor.isFinishing }
        start.runWork()
    }

    /** The listed instruction [text] deleted: a long tap, OK on the dialog. */
    private fun delete(list: ListView, text: String) {
        // Calls the long-click listener directly with a null view, then confirms the dialog. No
        // work is run here, so callers call runWork when the server must see the delete.
        list.onItemLongClickListener.onItemLongClick(list, null, rows(list).indexOf(text), 0)
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
    }

    /** A new instruction with [text] and a photo of [bytes] picked with the edit screen's picker, saved and sent. */
    private fun saveWithPhoto(start: AppStart, home: HomeActivity, text: String, bytes: ByteArray) {
        val editor = newFromTab(start, home, text)
        button(editor, "Add photo").performClick()
        // The picked photo is a file in the editor's cache directory holding exactly the given
        // bytes, so the server copy can be compared byte for byte.
        val file = File(editor.cacheDir, "gate.jpg").apply { writeBytes(bytes) }
        // Answers the intent that Add photo started with RESULT_OK and the file's URI, as a picker
        // app would.
        shadowOf(editor).receiveResult(shadowOf(editor).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        start.await { editor.rows.contains("Photo: ${file.path}") }
        tap(list(editor), "Save")
        start.await { editor.isFinishing }
        start.runWork()
    }

    /**
     * Looks among the siblings of the screen's list for the one Button with that text. single
     * throws if there are none or several.
     */
    private fun button(screen: android.app.Activity, text: String) = (list(screen).parent as ViewGroup).let { form ->
        (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().single { it.text == text }
    }

    /** The next sync, as the app's start runs it. */
    private fun syncAgain(start: AppStart) {
        SyncManager.startSync()
        // Waits for the sync status to read COMPLETED, then runs the work the sync left queued.
        start.await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
        start.runWork()
    }

    @Test
    fun aPhotoPickedOnTheEditScreenReachesTheUploadAndTheServersBlobStore() {
        AppStart(seed()).use { start ->
            saveWithPhoto(start, start.home(), "Open the gate", byteArrayOf(5, 6, 7))
            // The uploaded item carries a photo object whose uploadUrl serves the blob. Reading it
            // back must give the three picked bytes.
            val photo = serverItems(start).single { it["text"].asString == "Open the gate" }.getAsJsonObject("photo")
            assertArrayEquals(byteArrayOf(5, 6, 7), URL(photo["uploadUrl"].asString).readBytes())
        }
    }

    @Test
    fun thePictureRowOfAnInstructionWithAPhotoOpensItsPictureBeforeAndAfterTheNextSync() {
        AppStart(seed()).use { start ->
            val home = start.home()
            saveWithPhoto(start, home, "Open the gate", byteArrayOf(5, 6, 7))
            // Each call reopens the tab, taps the Picture row and returns the image viewer's last
            // row, which is read as a URL. The same bytes must come back both right after the save
            // and once a sync has run.
            val opened = {
                val list = openTab(start, home)
                start.await { rows(list).contains("Picture") }
                tap(list, "Picture")
                rows(list(start.opened<ImageViewerActivity>(home))).last()
            }
            assertArrayEquals(byteArrayOf(5, 6, 7), URL(opened()).readBytes())
            syncAgain(start)
            assertArrayEquals(byteArrayOf(5, 6, 7), URL(opened()).readBytes())
        }
    }

    @Test
    fun aDeletedInstructionLeavesTheListAfterOkOnTheDeleteDialog() {
        AppStart(seed()).use { start ->
            val list = openTab(start, start.home())
            start.await { rows(list).contains("Leave parcels at the desk") }
            delete(list, "Leave parcels at the desk")
            // Waits rather than asserts, since the row may leave the list only after the delete is
            // applied.
            start.await { !rows(list).contains("Leave parcels at the desk") }
        }
    }

    @Test
    fun aNewInstructionReachesTheServerWithTheResidentsIdAndName() {
        AppStart(seed()).use { start ->
            val editor = newFromTab(start, start.home(), "Let the cleaner in")
            tap(list(editor), "Save")
            start.await { editor.isFinishing }
            start.runWork()
            // single fails if the new instruction reached the server zero or several times.
            val sent = serverItems(start).single { it["text"].asString == "Let the cleaner in" }
            // The resident's id is their email address from the seed, and the name is their
            // display name.
            assertEquals("maya.lindqvist@example.com", sent["enteredById"].asString)
            assertEquals("Maya Lindqvist", sent["enteredByName"].asString)
        }
    }

    @Test
    fun afterTheNextSyncTheListHoldsAnEditedInstructionOnceAndNoDeletedOne() {
        // A second synced instruction lets one run both edit one row and delete another.
        val seed = seed().apply {
            getAsJsonObject("data").getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
                """{"remoteId":"fdi-2","typeId":"fdt-package","text":"Water the plants","startDate":"2026-01-06T10:00:00Z"}"""))
        }
        AppStart(seed).use { start ->
            val home = start.home()
            val list = openTab(start, home)
            start.await { rows(list).containsAll(listOf("Leave parcels at the desk", "Water the plants")) }
            edit(start, home, list, "Leave parcels at the desk", "Leave parcels with the concierge")
            delete(list, "Water the plants")
            // Runs the work queued by the delete before the sync starts.
            start.runWork()

            syncAgain(start)
            // After the sync, the server holds the edited text and still holds the deleted
            // instruction's text. The original wording is gone from the server.
            assertEquals(listOf("Leave parcels with the concierge", "Water the plants"), uploaded(start).sortedBy { it })
            val reopened = openTab(start, home)
            start.await { rows(reopened).contains("Leave parcels with the concierge") }
            // Exactly one row with the edited text: the edit must not add a second row next to the
            // synced one.
            assertEquals(1, rows(reopened).count { it == "Leave parcels with the concierge" })
            // Neither the old wording nor the deleted instruction comes back into the list from
            // the server data.
            assertFalse(rows(reopened).contains("Leave parcels at the desk") || rows(reopened).contains("Water the plants"))
        }
    }

    @Test
    fun theTabListsTheSyncedInstructionsAndOneAddedFromTheMenuIsUploadedEditedAndDeleted() {
        AppStart(seed()).use { start ->
            val home = start.home()
            val list = openTab(start, home)
            start.await { rows(list).contains("Leave parcels at the desk") }

            val editor = newFromTab(start, home, "Let the cleaner in")
            // The Expires row's current text is kept, so the wait below can tell when the chosen
            // date has replaced it.
            val expires = editor.rows.first { it.startsWith("Expires: ") }
            tap(list(editor), expires)
            // Calendar.add rolls over month and year ends, so five days from the 29th of January
            // gives the 3rd of February.
            val in5Days = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }
            (ShadowAlertDialog.getLatestDialog() as DatePickerDialog).apply {
                updateDate(in5Days.get(Calendar.YEAR), in5Days.get(Calendar.MONTH), in5Days.get(Calendar.DAY_OF_MONTH))
                getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            // Waits for an Expires row whose text differs from the one shown before the date was
            // picked.
            start.await { editor.rows.any { it.startsWith("Expires: ") && it != expires } }
            tap(list(editor), "Save")
            start.await { editor.isFinishing }
            start.runWork()
            // The new instruction must reach the server only after Save and the work run, and
            // before the edit.
            assertTrue(uploaded(start).contains("Let the cleaner in"))
            start.await { rows(list).contains("Let the cleaner in") }

            edit(start, home, list, "Let the cleaner in", "Let the cleaner in at nine")
            assertTrue(uploaded(start).contains("Let the cleaner in at nine"))
            start.await { rows(list).contains("Let the cleaner in at nine") }

            delete(list, "Let the cleaner in at nine")
            start.runWork()
            // The tab is reopened so the list is read from a fresh fragment, not from the one that
            // handled the delete.
            val reopened = openTab(start, home)
            start.await { rows(reopened).contains("Leave parcels at the desk") }
            assertTrue(!rows(reopened).contains("Let the cleaner in at nine"))
        }
    }
}
