package com.welravia.mainapp.instructions.model

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.instructions.view.viewcontrollers.activities.FrontDeskInstructionActivity
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.FrontDeskInstructionsFragment
import unnamed.NetworkClient
import java.net.URL
import java.util.Calendar

/** Front-desk instructions from the app's start: the instructions tab, adding from the create menu, editing, deleting. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class InstructionsFromStartTest {

    /** The seed with the front-desk module on the building and one instruction on the server. */
    private fun seed() = AppStart.seed().apply {
        val data = getAsJsonObject("data")
        data.getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 2, "name": "Front desk", "sortOrder": 2}"""))
        data.getAsJsonArray("frontDeskInstructions").add(JsonParser.parseString(
            """{"remoteId":"fdi-1","typeId":"fdt-package","text":"Leave parcels at the desk","startDate":"2026-01-05T10:00:00Z"}"""))
    }

    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it) as String }

    private fun list(screen: android.app.Activity) = screen.findViewById<ListView>(R.id.screen_list)!!

    private fun tap(list: ListView, row: String) = list.performItemClick(list, rows(list).indexOf(row), 0)

    private fun uploaded(start: AppStart) = JsonParser.parseReader(URL(start.server.baseUrl() + "api/frontdesk/instructions").openConnection()
        .apply { setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken) }.getInputStream().reader())
        .asJsonObject.getAsJsonArray("value").map { it.asJsonObject.get("text")?.asString }

    @Test
    fun theTabListsTheSyncedInstructionsAndOneAddedFromTheMenuIsUploadedEditedAndDeleted() {
        AppStart(seed()).use { start ->
            val home = start.home()
            home.openInstructions("Instructions")
            start.idle()
            val list = home.supportFragmentManager.fragments.filterIsInstance<FrontDeskInstructionsFragment>().single().requireView()
                .findViewById<ListView>(R.id.screen_list)!!
            start.await { rows(list).contains("Leave parcels at the desk") }

            home.openSubmitFrontDeskInstruction()
            val typeless = start.opened<FrontDeskInstructionActivity>(home)
            start.await { ShadowAlertDialog.getLatestDialog() != null }
            val picker = ShadowAlertDialog.getLatestDialog() as AlertDialog
            shadowOf(picker).clickOnItem((0 until picker.listView.adapter.count).first { picker.listView.adapter.getItem(it) == "Guest entry" })
            val editor = start.opened<FrontDeskInstructionActivity>(typeless)
            start.await { editor.rows.contains("Type: Guest entry") }
            editor.text.setText("Let the cleaner in")
            val expires = editor.rows.first { it.startsWith("Expires: ") }
            tap(list(editor), expires)
            val in5Days = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 5) }
            (ShadowAlertDialog.getLatestDialog() as DatePickerDialog).apply {
                updateDate(in5Days.get(Calendar.YEAR), in5Days.get(Calendar.MONTH), in5Days.get(Calendar.DAY_OF_MONTH))
                getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            }
            start.await { editor.rows.any { it.startsWith("Expires: ") && it != expires } }
            tap(list(editor), "Save")
            start.await { editor.isFinishing }
            start.runWork()
            assertTrue(uploaded(start).contains("Let the cleaner in"))
            start.await { rows(list).contains("Let the cleaner in") }

            tap(list, "Let the cleaner in")
            val existing = start.opened<FrontDeskInstructionActivity>(home)
            start.await { existing.rows.contains("Text: Let the cleaner in") }
            existing.text.setText("Let the cleaner in at nine")
            tap(list(existing), "Save")
            start.await { existing.isFinishing }
            start.runWork()
            assertTrue(uploaded(start).contains("Let the cleaner in at nine"))
            start.await { rows(list).contains("Let the cleaner in at nine") }

            list.onItemLongClickListener.onItemLongClick(list, null, rows(list).indexOf("Let the cleaner in at nine"), 0)
            (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            start.runWork()
            home.openInstructions("Instructions")
            start.idle()
            val reopened = home.supportFragmentManager.fragments.filterIsInstance<FrontDeskInstructionsFragment>().last().requireView()
                .findViewById<ListView>(R.id.screen_list)!!
            start.await { rows(reopened).contains("Leave parcels at the desk") }
            assertTrue(!rows(reopened).contains("Let the cleaner in at nine"))
        }
    }
}
