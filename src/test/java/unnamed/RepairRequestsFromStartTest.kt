package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import com.google.gson.JsonArray
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestActivityLogActivity
import com.welravia.mainapp.requests.view.viewcontrollers.activities.RepairRequestFormActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** The repair request jobs from the app's start: the list, a new request, an edit, the activity log. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class RepairRequestsFromStartTest {

    private fun list(root: View) = root.findViewById<ListView>(R.id.screen_list)!!

    private fun rows(root: View) = list(root).adapter.let { adapter -> (0 until adapter.count).map { "${adapter.getItem(it)}" } }

    private fun tap(root: View, row: String) = list(root).let { it.performItemClick(it, rows(root).indexOf(row), 0) }

    private fun button(activity: Activity, text: String) =
        (list(activity.window.decorView).parent as ViewGroup).let { form ->
            (0 until form.childCount).map { form.getChildAt(it) }.filterIsInstance<Button>().single { it.text == text }
        }

    private fun serverList(start: AppStart, path: String): JsonArray {
        val request = Request.Builder().url(start.server.baseUrl() + path)
            .header("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken).build()
        return OkHttpClient().newCall(request).execute().use { JsonParser.parseString(it.body!!.string()).asJsonArray }
    }

    private fun openList(start: AppStart): Pair<com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity, View> {
        val home = start.home()
        home.openRepairRequests("Repair requests")
        start.idle()
        val fragment = home.supportFragmentManager.findFragmentByTag("RepairRequestsFragment")!!
        start.await { "Plumbing: leak: The kitchen tap drips (Open)" in rows(fragment.requireView()) }
        return home to fragment.requireView()
    }

    @Test
    fun theSyncedRequestIsListedAndATapOpensItForAnEditThatReachesTheServer() {
        AppStart().use { start ->
            val (home, list) = openList(start)
            assertTrue("Pending: 0 requests, 0 comments" in rows(list))

            tap(list, "Plumbing: leak: The kitchen tap drips (Open)")
            val form = start.opened<RepairRequestFormActivity>(home)
            start.await { form.description.text.toString() == "The kitchen tap drips" }
            form.description.setText("Now it leaks too")
            button(form, "Submit").performClick()
            start.idle()
            assertEquals(Activity.RESULT_OK, shadowOf(form).resultCode)
            start.await { "Pending: 1 requests, 0 comments" in rows(list) }

            start.runWork()
            println("ROWS " + rows(list)); println("WORK " + androidx.work.WorkManager.getInstance(start.app).getWorkInfosForUniqueWork("synchronization").get())
            start.await { "Plumbing: leak: Now it leaks too (Open)" in rows(list) && "Pending: 0 requests, 0 comments" in rows(list) }
            assertEquals("Now it leaks too", serverList(start, "odata/maintenancerequests").single().asJsonObject["description"].asString)
        }
    }
}
