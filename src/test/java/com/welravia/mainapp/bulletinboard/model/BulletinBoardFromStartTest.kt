/*
 * Robolectric tests that drive the bulletin board and the announcements from a full app start held
 * by AppStart, checking both the screens' ListView rows and what the BuildingServer received over
 * HTTP. Rows are compared as the adapter items' toString texts, so these strings are what each
 * assertion checks. Uploads are queued work, so sent keeps running the queued work and polling the
 * server until a matching item appears. The helpers depend on order: board must be open before
 * cityBike can tap a row, and pickPhoto needs an open posting screen. Each test closes its
 * AppStart through use.
 */
package com.welravia.mainapp.bulletinboard.model

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.Spinner
import androidx.fragment.app.Fragment
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.rows
import com.welravia.mainapp.tap
import com.welravia.mainapp.texts
import com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities.BulletinBoardPostingActivity
import com.welravia.mainapp.bulletinboard.view.viewcontrollers.activities.BulletinBoardPostingCommentsActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.AnnouncementFragment
import unnamed.BulletinBoardFragment
import unnamed.NetworkClient
import java.io.File
import java.net.URL

/** The bulletin board and the announcements from the app's start: the home screen opens them, the resident posts, edits and comments. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class BulletinBoardFromStartTest {

    /**
     * Reads every adapter item as its toString text, from position 0 to count minus 1; an empty
     * adapter gives an empty list.
     */
    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    /**
     * The shared list view id of a screen; the non-null assertion fails at once if the activity's
     * layout has no such view.
     */
    private fun list(activity: Activity) = activity.findViewById<ListView>(R.id.screen_list)!!

    /**
     * Takes the last fragment of type F, because each navigation adds another one; last() throws
     * when none of that type is attached.
     */
    private inline fun <reified F : Fragment> shown(home: HomeActivity) =
        home.supportFragmentManager.fragments.filterIsInstance<F>().last().requireView().findViewById<ListView>(R.id.screen_list)!!

    /**
     * The row must already be listed, which is why callers await it first; indexOf gives -1 for a
     * missing row.
     */
    private fun tap(list: ListView, row: String) = list.performItemClick(null, rows(list).indexOf(row), 0)

    /**
     * The path is appended as given to the server's base URL, and the body must be a JSON array
     * whose elements are all objects.
     */
    private fun server(start: AppStart, path: String) = (URL(start.server.baseUrl() + path).openConnection().apply {
        // The request carries the current session's access token; the non-null assertion fails if
        // no session is stored.
        setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
    }.getInputStream().reader().use { JsonParser.parseReader(it) }).asJsonArray.map { it.asJsonObject }

    /** Runs the queued work (the repository queues it once its write is done) until the server's [path] holds an item [matches] accepts; that item. */
    private fun sent(start: AppStart, path: String, matches: (JsonObject) -> Boolean): JsonObject {
        // A single runWork could run before the repository has queued its upload, so the work is
        // run again on each poll until the server holds a match.
        start.await { start.runWork(); server(start, path).any(matches) }
        // Fetches the list again and returns the first matching item, which the await has shown to
        // exist.
        return server(start, path).first(matches)
    }

    /** The board as the bottom bar's item opens it. */
    private fun board(start: AppStart, home: HomeActivity): ListView {
        // Idling after the tap lets the fragment transaction commit before shown looks up the
        // fragment.
        start.tapNode(home, "Bulletin board", last = true)
        start.idle()
        return shown<BulletinBoardFragment>(home)
    }

    /** The City bike posting (the server's, without photos) opened from the board for editing. */
    private fun cityBike(start: AppStart, home: HomeActivity, board: ListView): BulletinBoardPostingActivity {
        // The posting appears only once the start's sync has filled the board.
        start.await { rows(board).contains("City bike") }
        tap(board, "City bike")
        val posting = start.opened<BulletinBoardPostingActivity>(home)
        // Waits until the title field holds the stored posting, so edits made afterwards are not
        // overwritten when it loads.
        start.await { posting.findViewById<EditText>(R.id.posting_title)!!.text.toString() == "City bike" }
        return posting
    }

    /** The Photo button, and a picture of [bytes] picked in the system picker it opens. */
    private fun pickPhoto(start: AppStart, posting: BulletinBoardPostingActivity, bytes: ByteArray) {
        // The click starts the picker for a result, which the next line answers.
        posting.findViewById<Button>(R.id.posting_photo)!!.performClick()
        val picture = File.createTempFile("photo", ".jpg").apply { writeBytes(bytes) }
        // The reply goes to the intent the click started, carrying the temporary file's Uri as the
        // picked image.
        shadowOf(posting).receiveResult(shadowOf(posting).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        // The button's count label confirms the photo was attached before a test sends the
        // posting.
        start.await { posting.findViewById<Button>(R.id.posting_photo)!!.text == "Add photo (1)" }
    }

    @Test
    fun boardShowsPostingsByCategoryAndAPostingsCommentsTakeANewOne() = AppStart().use { start ->
        val home = start.home()
        val board = board(start, home)
        start.await { rows(board).contains("City bike") }
        // drop(2) skips the first two rows; then each category heading is followed by its
        // postings, so Lost and found lists none here.
        assertEquals(listOf("Category: Events", "Rooftop barbecue", "Category: Lost and found", "Category: For sale", "City bike"), rows(board).drop(2))
        // Calls the long-click listener directly; the dialog it opens should start with the
        // posting's title.
        board.onItemLongClickListener!!.onItemLongClick(board, null, rows(board).indexOf("Rooftop barbecue"), 0)
        start.await { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).message.toString().startsWith("Rooftop barbecue") } == true }

        tap(board, "City bike")
        val posting = start.opened<BulletinBoardPostingActivity>(home)
        // The posting screen lists a comment-count row, and tapping it opens the comments screen.
        start.await { rows(list(posting)).contains("Comments: 1") }
        tap(list(posting), "Comments: 1")
        val comments = start.opened<BulletinBoardPostingCommentsActivity>(posting)
        start.await { rows(list(comments)).contains("Jonas: Is it still for sale?") }
        comments.findViewById<EditText>(R.id.comment_text)!!.setText("Can I see it tonight?")
        comments.findViewById<Button>(R.id.comment_send)!!.performClick()
        // The uploaded comment must carry the remote id p1 of the posting it belongs to.
        sent(start, "api/bulletinboard/comments") { it["text"].asString == "Can I see it tonight?" && it["postingRemoteId"].asString == "p1" }
        start.await { rows(list(comments)).contains("Can I see it tonight?") }
    }

    @Test
    fun aPostingFromTheCreateMenuIsUploadedWithItsPhotoAndListed() = AppStart().use { start ->
        val home = start.home()
        // Opens the create menu first, then picks its bulletin board entry.
        start.tapNode(home, home.getString(R.string.navigation_create), opensMenu = true)
        start.tapNode(home, home.getString(R.string.create_menu_post_to_the_bulletin_board))
        val posting = start.opened<BulletinBoardPostingActivity>(home)
        posting.findViewById<EditText>(R.id.posting_title)!!.setText("Sofa")
        posting.findViewById<EditText>(R.id.posting_text)!!.setText("Grey, two seats")
        val category = posting.findViewById<Spinner>(R.id.posting_category)!!
        // The category spinner is filled asynchronously, so selecting is safe only once its three
        // entries are there.
        start.await { category.adapter?.count == 3 }
        // Picks the entry by its text, since its position depends on the order the categories
        // arrive in.
        category.setSelection((0 until category.adapter.count).first { category.adapter.getItem(it) == "For sale" })
        pickPhoto(start, posting, byteArrayOf(1, 2, 3))
        posting.findViewById<Button>(R.id.posting_send)!!.performClick()
        // Sending closes the screen at once; the upload itself happens later through queued work.
        assertTrue(posting.isFinishing)

        val sofa = sent(start, "api/bulletinboard/postings") { it["title"].asString == "Sofa" }
        // The category chosen by name reaches the server as its remote id, c1.
        assertEquals("c1", sofa["categoryRemoteId"].asString)
        // The first photo's imageData must equal the fixed encoded string expected for the three
        // picked bytes.
        assertEquals("AQID", sofa["photos"].asJsonArray[0].asJsonObject["imageData"].asString)
        val board = board(start, home)
        start.await { rows(board).contains("Sofa") }
        // The last three rows: the For sale heading, then the new Sofa before City bike.
        assertEquals(listOf("Category: For sale", "Sofa", "City bike"), rows(board).takeLast(3))
    }

    @Test
    fun anEditedPostingIsUploadedAndListed() = AppStart().use { start ->
        val home = start.home()
        val board = board(start, home)
        val posting = cityBike(start, home, board)
        posting.findViewById<EditText>(R.id.posting_title)!!.setText("City bike, sold")
        posting.findViewById<Button>(R.id.posting_send)!!.performClick()

        // The edit keeps remote id p1, so it must update the server's existing posting instead of
        // adding a second one.
        sent(start, "api/bulletinboard/postings") { it["remoteId"].asString == "p1" && it["title"].asString == "City bike, sold" }
        start.await { rows(board).contains("City bike, sold") }
    }

    @Test
    fun aPhotoAddedOnEditToAPostingSentWithoutPhotosIsUploaded() = AppStart().use { start ->
        val home = start.home()
        val posting = cityBike(start, home, board(start, home))
        pickPhoto(start, posting, byteArrayOf(4, 5, 6))
        posting.findViewById<Button>(R.id.posting_send)!!.performClick()

        // p1 already exists on the server without photos, so the match waits until its photos
        // array holds exactly one entry.
        val bike = sent(start, "api/bulletinboard/postings") { it["remoteId"].asString == "p1" && it["photos"]?.asJsonArray?.size() == 1 }
        assertEquals("BAUG", bike["photos"].asJsonArray[0].asJsonObject["imageData"].asString)
    }

    @Test
    fun anAnnouncementWithTheNoticesAndTheOtherAnnouncements() = AppStart.legacy().use { start ->
        // The legacy home's feed lists the announcements (the beta home's show no tap).
        val home = start.home()
        // A lambda, so each call reads the feed fragment's rows anew as they change.
        val feed = { home.supportFragmentManager.findFragmentById(R.id.fragment)!!.rows() }
        start.await { "Winter market" in feed().texts() }
        feed().tap("Winter market")
        start.idle()
        val shown = shown<AnnouncementFragment>(home)
        start.await { rows(shown).contains("Winter market") }
        // After the first row: title, body, then the notices and the announcements rows.
        assertEquals(listOf("Winter market", "Stalls in the courtyard", "Notice: Water off on Tuesday", "Notice: Gym reopened",
            "Announcement: Holiday hours", "Announcement: Winter market"), rows(shown).drop(1))
        // Tapping an announcement row adds another AnnouncementFragment, which shown picks up as
        // the last one.
        tap(shown, "Announcement: Holiday hours")
        start.idle()
        val holiday = shown<AnnouncementFragment>(home)
        start.await { rows(holiday).contains("The front desk closes at 6") }
    }

    /**
     * The seed drops the announcements endpoint, so the announcement update fails.
     */
    @Test
    fun aFailedUpdateOfTheAnnouncementsIsShown() = AppStart(AppStart.seed().apply { getAsJsonObject("data").remove("api/contentcreator/announcements") }).use { start ->
        val home = start.home()
        // No announcement is stored to show a row for: the id is handed in as the home's listener call does.
        home.openAnnouncement("none")
        start.idle()
        val shown = shown<AnnouncementFragment>(home)
        start.await { rows(shown).contains("Not updated: the last update failed") }
        // The fragment shows the id it was handed and the failure row, and nothing else.
        assertEquals(listOf("announcementId: none", "Not updated: the last update failed"), rows(shown))
    }
}
