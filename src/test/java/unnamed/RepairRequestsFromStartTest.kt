/*
 * Drives the repair-request screens end to end from an AppStart built on a seed JSON. The tests
 * cover opening the list from the bottom bar, editing and creating requests, commenting in the
 * activity log, and the settings that hide the module. Each test opens an AppStart inside use and
 * taps through views found by the helpers. It waits with await for the asynchronously filled
 * lists, runs queued work with runWork to push pending changes, and then reads the server's own
 * records over HTTP to confirm what arrived. Rows are compared as their adapter items' string
 * forms, so every assertion matches exact rendered text, including the Pending counter row.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestActivityLogActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestFormActivity
import io.realm.Realm
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The repair request jobs from the app's start: the list, a new request, an edit, the activity log, the settings' gate. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class RepairRequestsFromStartTest {

    /**
     * Every screen here, list or form, keeps its rows in the ListView with id screen_list; the !!
     * fails the test at once on a screen without one.
     */
    private fun list(root: View) = root.findViewById<ListView>(R.id.screen_list)!!

    /**
     * Each row is its adapter item's toString, which is the text all assertions compare against.
     */
    private fun rows(root: View) = list(root).adapter.let { adapter -> (0 until adapter.count).map { "${adapter.getItem(it)}" } }

    /**
     * Looks the row up by its rendered text, so the tap follows the row wherever the list places
     * it.
     */
    private fun tap(root: View, row: String) = list(root).let { it.performItemClick(it, rows(root).indexOf(row), 0) }

    /**
     * Buttons sit beside the list in the same parent; single fails when no button, or more than
     * one, carries the text.
     */
    private fun button(activity: Activity, text: String) =
        (list(activity.window.decorView).parent as ViewGroup).let { form ->
            (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().single { it.text == text }
        }

    /**
     * Asks the server directly with the signed-in session's token; an answer that is an object
     * carries its rows in its value array, while an array answer is returned as it is.
     */
    private fun serverList(start: AppStart, path: String): JsonArray {
        val request = Request.Builder().url(start.server.baseUrl() + path)
            .header("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken).build()
        val answer = OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()) }
        return if (answer.isJsonArray) answer.asJsonArray else answer.asJsonObject["value"].asJsonArray
    }

    /**
     * Downloads a stored blob's bytes so a test can compare their size with the file it attached.
     */
    private fun blob(start: AppStart, blobId: String): ByteArray = OkHttpClient().newCall(Request.Builder()
        .url(start.server.baseUrl() + "blobs/uploads/" + blobId)
        .header("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken).build()).execute().use { it.body!!.bytes() }

    /** The start with the repair requests' module on the building, which the bottom bar's More lists. */
    private fun seed() = AppStart.seed().apply {
        // The module entry is appended to the seeded building's existing modules rather than
        // replacing them.
        getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 1, "name": "Repair requests", "sortOrder": 1}"""))
    }

    /** The list as the bar's More, then its Repair requests, opens it. */
    private fun openList(start: AppStart): Pair<com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity, View> {
        val home = start.home()
        start.tapNode(home, "More", last = true)
        start.tapNode(home, "Repair requests", last = true)
        start.idle()
        val fragment = home.supportFragmentManager.findFragmentById(R.id.fragment)!!
        // The seeded request's row appears asynchronously, so the helper waits for it before
        // handing the view back.
        start.await { "Plumbing: leak: The kitchen tap drips (Open)" in rows(fragment.requireView()) }
        return home to fragment.requireView()
    }

    @Test
    fun theSyncedRequestIsListedAndATapOpensItForAnEditThatReachesTheServer() {
        AppStart(seed()).use { start ->
            val (home, list) = openList(start)
            // No change is pending right after the start, so the counter row reads zero for both
            // kinds.
            assertTrue("Pending: 0 requests, 0 comments" in rows(list))

            tap(list, "Plumbing: leak: The kitchen tap drips (Open)")
            val form = start.opened<RepairRequestFormActivity>(home)
            // The form fills in the description after it opens, hence the wait before overwriting
            // it.
            start.await { form.description.text.toString() == "The kitchen tap drips" }
            form.description.setText("Now it leaks too")
            button(form, "Submit").performClick()
            start.idle()
            // A successful submit finishes the form with RESULT_OK.
            assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
            // The edit is stored locally first: the counter rises to one before any work has run.
            start.await { "Pending: 1 requests, 0 comments" in rows(list) }

            // runWork executes the queued upload; afterwards the row shows the new text and the
            // counter is back to zero.
            start.runWork()
            start.await { "Plumbing: leak: Now it leaks too (Open)" in rows(list) && "Pending: 0 requests, 0 comments" in rows(list) }
            // single also checks that the server still holds exactly one request, so the edit
            // updated it instead of adding another.
            assertEquals("Now it leaks too", serverList(start, "odata/maintenancerequests").single().asJsonObject["description"].asString)
        }
    }

    @Test
    fun aNewRequestWithACategoryAndAnAttachmentReachesTheServerAndTheListOneWithoutACategoryIsNotWritten() {
        AppStart(seed()).use { start ->
            val home = start.home()
            // The first form gets a description but no category; the later check for 'No category'
            // shows its submit saved nothing.
            start.tapNode(home, home.getString(R.string.navigation_create), opensMenu = true)
            start.tapNode(home, home.getString(R.string.create_menu_create_a_service_request))
            val refused = start.opened<RepairRequestFormActivity>(home)
            refused.description.setText("No category")
            button(refused, "Submit").performClick()

            start.tapNode(home, home.getString(R.string.navigation_create), opensMenu = true)
            start.tapNode(home, home.getString(R.string.create_menu_create_a_service_request))
            val form = start.opened<RepairRequestFormActivity>(home)
            val formView = form.window.decorView
            // Categories load into the form's list, and the subcategory row, indented by two
            // spaces, appears only after its parent is tapped.
            start.await { "Plumbing" in rows(formView) }
            tap(formView, "Plumbing")
            start.await { "  Plumbing: leak" in rows(formView) }
            tap(formView, "  Plumbing: leak")
            form.description.setText("The door sticks")
            button(form, "Attach").performClick()
            // Writes a 300-byte file whose size is checked against the stored blob at the end.
            val file = File(form.cacheDir, "door.jpg").apply { writeBytes(ByteArray(300) { it.toByte() }) }
            // Answers the picker that Attach started, returning the file's Uri as the chosen
            // result.
            shadowOf(form).receiveResult(shadowOf(form).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            button(form, "Submit").performClick()
            start.idle()

            start.tapNode(home, "More", last = true)
            start.tapNode(home, "Repair requests", last = true)
            start.idle()
            val list = home.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView()
            // Only the request with a category counts as pending, giving one.
            start.await { "Plumbing: leak: The door sticks (Open)" in rows(list) && "Pending: 1 requests, 0 comments" in rows(list) }
            start.runWork()
            start.await { "Pending: 0 requests, 0 comments" in rows(list) }
            assertTrue(rows(list).none { "No category" in it })
            val sent = serverList(start, "odata/maintenancerequests").map { it.asJsonObject }.single { it["description"].asString == "The door sticks" }
            // The server record may carry the category as categoryId or as a nested category
            // object; either way it must be cat-leak.
            assertEquals("cat-leak", sent["categoryId"]?.asString ?: sent["category"].asJsonObject["id"].asString)
            val attachment = serverList(start, "api/maintenancerequestattachments").map { it.asJsonObject }.single { it["title"].asString == "door.jpg" }
            // The attachment's title is the file name, and the blob the server stored holds all
            // 300 bytes.
            assertEquals(300, blob(start, attachment["blobId"].asString).size)
        }
    }

    @Test
    fun aLongTapOpensTheActivityLogWhereACommentIsAddedAndSent() {
        AppStart(seed()).use { start ->
            val (home, list) = openList(start)
            val row = rows(list).indexOf("Plumbing: leak: The kitchen tap drips (Open)")
            // Calls the long-click listener directly, with a null view, to open the activity log
            // for that row.
            list(list).onItemLongClickListener.onItemLongClick(list(list), null, row, 0)
            val log = start.opened<RepairRequestActivityLogActivity>(home)
            log.comment.setText("Any news?")
            button(log, "Add").performClick()
            start.idle()
            // A comment row ends with a colon, a space and its text, so the match ignores the
            // timestamp before it.
            start.await { rows(log.window.decorView).any { it.endsWith(": Any news?") } }
            // The unsent comment is counted on the list's pending row separately from requests.
            start.await { "Pending: 0 requests, 1 comments" in rows(list) }

            start.runWork()
            start.await { "Pending: 0 requests, 0 comments" in rows(list) }
            val sent = serverList(start, "api/maintenancerequestactions").single().asJsonObject
            assertEquals("Any news?", sent["text"].asString)
            // req-1 is the server id of the long-tapped request, so the comment is linked to it.
            assertEquals("req-1", sent["requestId"].asString)
        }
    }

    @Test
    fun theActivityLogShowsTheStaffsReplyTheRequestSyncBroughtOnceAfterEachSync() {
        val seed = seed()
        // Adds a staff reply to the seeded request's actions, so it reaches the app with the
        // request sync itself.
        seed.getAsJsonObject("data").getAsJsonArray("odata/maintenancerequests")[0].asJsonObject.getAsJsonArray("actions")
            .add(JsonParser.parseString("""{"id": "act-2", "text": "A plumber comes on Monday", "postDate": "2026-12-02T09:00:00Z", "author": "Front desk", "attachments": []}"""))
        AppStart(seed).use { start ->
            val (home, list) = openList(start)
            list(list).onItemLongClickListener.onItemLongClick(list(list), null, rows(list).indexOf("Plumbing: leak: The kitchen tap drips (Open)"), 0)
            val log = start.opened<RepairRequestActivityLogActivity>(home)
            // Log rows render as the post date, a colon and a space, then the text.
            val reply = "2026-12-02T09:00:00Z: A plumber comes on Monday"
            start.await { reply in rows(log.window.decorView) }

            // the next sync, as the app's start runs it
            SyncManager.startSync()
            // Waits for the sync to report COMPLETED before running the work it queued.
            start.await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
            start.runWork()
            start.idle()
            // Exactly these two dated rows: the reply appears once even after a second sync, and
            // comes before the older photo entry.
            assertEquals(listOf(reply, "2026-12-01T10:00:00Z: Photo of the tap"), rows(log.window.decorView).filter { it.startsWith("2026-") })
        }
    }

    @Test
    fun theSyncedSettingsHideTheModuleFromARestrictedResidentUntilTheServerOpensRequestsToAll() {
        // Unlike seed(), this seed also carries settings that disable requests and keep them
        // closed to all residents.
        val seed = AppStart.seed()
        seed.getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 1, "name": "Repair requests", "sortOrder": 1}"""))
        seed.getAsJsonObject("data").add("api/maintenancerequestsettings", JsonParser.parseString("""{"isEnabled": false, "isOpenToAllResidents": false}"""))
        // Only the old profile model keeps a restriction, and no load of the app fills it from the server (the
        // occupant service is only written to; the users service has no such field): it is stored as that model keeps it.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        AppStart(seed).use { start ->
            Realm.getDefaultInstance().use { r -> r.executeTransaction { it.copyToRealm(Gson().fromJson("""{"localId":"occupant-1","isResident":true,"hasRestrictedAccess":true}""", LocalOccupant::class.java)) } }
            start.await { GlobalContext.get().get<UserProfileRepository>().getOccupant()?.isRepairRequestRestricted() == true }
            val home = start.home()
            val feed = { home.supportFragmentManager.findFragmentById(R.id.fragment)!!.requireView() }
            start.await { "Building contacts" in rows(feed()) }
            // While the resident is restricted and requests are not open to all, the feed shows
            // other entries but not the module.
            assertFalse("Repair requests" in rows(feed()))

            // Changes the settings on the server through its PUT endpoint, so only a sync can
            // bring the new value into the app.
            OkHttpClient().newCall(Request.Builder().url(start.server.baseUrl() + "api/maintenancerequestsettings")
                .header("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
                .put("""{"isEnabled": false, "isOpenToAllResidents": true}""".toRequestBody("application/json".toMediaType())).build()).execute().close()
            // The feed's Sync now row starts the sync that fetches the changed settings.
            tap(feed(), "Sync now")
            start.idle()
            start.await { SyncManager.getSyncStatus() == SyncStatus.COMPLETED }
            start.runWork()
            start.await { GlobalContext.get().get<MaintenanceRequestsRepository>().isOpenToAll() }
            // Taps the bottom bar's home item so the feed is shown again with the new setting.
            home.findViewById<View>(R.id.bottom_navigation_view)!!.findViewWithTag<View>(NavigationItem.HOME).performClick()
            start.await { "Repair requests" in rows(feed()) }
            tap(feed(), "Repair requests")
            start.idle()
            // The tap shows the requests fragment under its tag.
            assertTrue(home.supportFragmentManager.findFragmentByTag("RepairRequestsFragment")!!.isVisible)
            // Removes the inserted occupant so its row does not stay in the default Realm.
            Realm.getDefaultInstance().use { r -> r.executeTransaction { it.delete(LocalOccupant::class.java) } }
        }
    }
}
