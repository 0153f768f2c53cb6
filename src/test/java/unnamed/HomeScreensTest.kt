package unnamed

import android.app.Application
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.welravia.elle.R
import com.welravia.mainapp.core.view.adapters.ImageViewerItem
import com.welravia.mainapp.core.view.viewcontrollers.activities.ImageViewerActivity
import com.welravia.mainapp.accesscontrol.tlj.view.viewcontrollers.activities.TljActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The screens HomeActivity opens, started through their entry points, show what they were opened for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeScreensTest {
    private val context: Application = ApplicationProvider.getApplicationContext()

    private fun rows(activity: AppCompatActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.screen_list)!!
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    @Test
    fun activityShowsItsTitleAndArguments() {
        val activity = Robolectric.buildActivity(
            TljActivity::class.java, screenIntent<TljActivity>(context, "requestId" to "r-7", "openNewSubmission" to false)
        ).setup().get()
        assertEquals("TLJ door access", activity.findViewById<TextView>(R.id.screen_title)!!.text.toString())
        assertTrue(rows(activity).contains("requestId: r-7"))
        assertTrue(rows(activity).contains("openNewSubmission: false"))
    }

    @Test
    fun imageViewerListsTheImagesItWasStartedWith() {
        val host = Robolectric.buildActivity(TljActivity::class.java, TljActivity.newIntent(context)).setup().get()
        ImageViewerActivity.start(host, ViewPosition(0, 0, 10, 10), listOf(ImageViewerItem("/photos/a.jpg", "Leak")))
        val started = shadowOf(host).nextStartedActivity
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, started).setup().get()
        assertTrue(rows(viewer).contains("/photos/a.jpg - Leak"))
    }

    @Test
    fun fragmentShowsItsArgumentAndMessageDialogRunsCloseListener() {
        val host = Robolectric.buildActivity(TljActivity::class.java, TljActivity.newIntent(context)).setup().get()
        val fragment = DeliveriesFragment.newInstance("Parcels")
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "d").commitNow()
        val list = fragment.requireView().findViewById<ListView>(R.id.screen_list)!!
        assertEquals("title: Parcels", list.adapter.getItem(0))

        var closed = 0
        val dialog = MessageDialog.newInstance("Welcome")
        dialog.setOnCloseListener { closed++ }
        dialog.show(host.supportFragmentManager, MessageDialog.tag())
        ShadowLooper.idleMainLooper()
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(1, closed)
    }
}
