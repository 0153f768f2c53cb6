/*
 * Tests screens that HomeActivity opens, hosting them in a bare AppCompatActivity under a plain
 * Application. The image viewer is launched through its start method: the intent is captured from
 * the host's shadow and then built into an activity. A fragment is added directly to the host, and
 * a dialog is shown and dismissed on the main looper to check its close listener.
 */
package unnamed

import android.app.Application
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.welravia.elle.R
import com.welravia.mainapp.core.view.adapters.ImageViewerItem
import com.welravia.mainapp.core.view.viewcontrollers.activities.ImageViewerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The plain screens HomeActivity opens show what they were opened for (from a plain host: they need no Koin). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class HomeScreensTest {

    /**
     * Reads each item of the R.id.screen_list adapter as a string; the !! throws if the screen has
     * no such list.
     */
    private fun rows(activity: AppCompatActivity): List<String> {
        val list = activity.findViewById<ListView>(R.id.screen_list)!!
        return (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }
    }

    /**
     * setup() takes the host activity through create, start and resume, so fragments and dialogs
     * can be attached to it.
     */
    private fun host() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun imageViewerShowsItsTitleAndTheImagesItWasStartedWith() {
        val host = host()
        ImageViewerActivity.start(host, ViewPosition(0, 0, 10, 10), listOf(ImageViewerItem("/photos/a.jpg", "Leak")))
        // Robolectric records the started intent instead of launching it, so the viewer is built
        // from that intent by hand.
        val started = shadowOf(host).nextStartedActivity
        val viewer = Robolectric.buildActivity(ImageViewerActivity::class.java, started).setup().get()
        assertTrue(viewer.findViewById<TextView>(R.id.screen_title)!!.text.isNotEmpty())
        // Each row joins the image path and its title with " - ".
        assertTrue(rows(viewer).contains("/photos/a.jpg - Leak"))
    }

    @Test
    fun fragmentShowsItsArgumentAndMessageDialogRunsCloseListener() {
        val host = host()
        val fragment = PaymentsFragment.newInstance(true)
        // commitNow creates the fragment's view at once, so requireView below does not fail.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "d").commitNow()
        val list = fragment.requireView().findViewById<ListView>(R.id.screen_list)!!
        // The first row shows the newInstance argument as "showLinks: true".
        assertEquals("showLinks: true", list.adapter.getItem(0))

        var closed = 0
        val dialog = MessageDialog.newInstance("Welcome")
        dialog.setOnCloseListener { closed++ }
        dialog.show(host.supportFragmentManager, MessageDialog.tag())
        // Runs the show transaction before dismiss; the second idle delivers the dismissal, and
        // the count checks that the listener ran exactly once.
        ShadowLooper.idleMainLooper()
        dialog.dismiss()
        ShadowLooper.idleMainLooper()
        assertEquals(1, closed)
    }
}
