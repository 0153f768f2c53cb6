/*
 * Drives the app from a fresh AppStart through the profile, its settings, feedback and a push
 * message, then checks both the screens' rows and what the server holds afterwards. Each test
 * opens its own AppStart inside use, so the started app is closed when the test returns. Most
 * steps follow one order: act on a view, call idle so main-looper work runs, call runWork before
 * reading a write back with serverGet, then await the row texts. The private helpers profile and
 * screen find fragments by tag on HomeActivity and fail with a null assertion when the tag is
 * absent.
 */
package com.welravia.mainapp.profile.model

import android.app.Activity
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.Fragment
import com.google.gson.JsonParser
import com.welravia.elle.R
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.rows
import com.welravia.mainapp.serverGet
import com.welravia.mainapp.serverPut
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.tap
import com.welravia.mainapp.texts
import com.welravia.mainapp.fcm.PushMessagingService
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.PushTokenIssuer
import java.io.File
import java.net.URL

/** The profile, the notification preferences, the push registration and a push message, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class ProfileFromStartTest {

    /**
     * Throws NullPointerException through !! when no fragment has the tag, so a failed navigation
     * fails at the lookup rather than at a later view access.
     */
    private fun HomeActivity.screen(tag: String): Fragment = supportFragmentManager.findFragmentByTag(tag)!!

    /** The profile, opened from the home screen's header, once it shows the occupant. */
    private fun AppStart.profile(): Fragment {
        val home = home()
        tapNode(home, "Profile")
        // The await runs inside also, so callers get the fragment only after its rows show the
        // seeded email, that is, once the loaded profile is on screen.
        return home.screen("MyProfileFragment").also { profile -> await { "Email: maya.lindqvist@example.com" in profile.rows().texts() } }
    }

    @Test
    fun theProfileTabShowsTheOccupantAndSavesAnEditToTheServer() = AppStart().use { start ->
        val profile = start.profile()
        // Read without waiting: the email await in profile() has already shown that the loaded
        // profile is displayed.
        assertTrue("Name: Maya Lindqvist" in profile.rows().texts())

        // Fields are found by view tag and both are set before save is clicked, so the one click
        // sends both values.
        profile.requireView().findViewWithTag<EditText>("email").setText("maya@example.com")
        profile.requireView().findViewWithTag<EditText>("phone").setText("555-0199")
        profile.requireView().findViewWithTag<Button>("save").performClick()
        // idle runs the click's main-thread work and runWork follows, so the save has reached the
        // server before serverGet reads it.
        start.idle()
        start.runWork()

        val sent = start.serverGet("api/users/me").asJsonObject
        // The server keeps emails and phones as arrays of objects; the edit is expected as the
        // first entry of each.
        assertEquals("maya@example.com", sent.getAsJsonArray("emails")[0].asJsonObject["email"].asString)
        assertEquals("555-0199", sent.getAsJsonArray("phones")[0].asJsonObject["number"].asString)
        // The row refresh is awaited after the server check because the screen may update later
        // than the write.
        start.await { "Email: maya@example.com" in profile.rows().texts() }
    }

    @Test
    fun aPickedPhotoIsUploadedAsTheAvatarAndShown() = AppStart().use { start ->
        val profile = start.profile()
        profile.requireView().findViewWithTag<Button>("photo").performClick()
        // Three known bytes let the upload be compared byte for byte below.
        val picture = File.createTempFile("avatar", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val home = shadowOf(profile.requireActivity())
        // Replays the photo picker: the intent the photo button started for a result is answered
        // with RESULT_OK and the temp file's Uri.
        home.receiveResult(home.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picture)))
        start.idle()
        start.runWork()

        // avatarId is taken from the server's user record and names the blob, so the bytes at
        // blobs/uploads/<id> must equal the three written.
        val avatarId = start.serverGet("api/users/me").asJsonObject["avatarId"].asString
        assertEquals(listOf<Byte>(1, 2, 3), URL(start.server.baseUrl() + "blobs/uploads/$avatarId").readBytes().toList())
        start.await { "Photo: uploads/$avatarId" in profile.rows().texts() }
    }

    @Test
    fun settingsChangeAPreferenceAndTurnPushOnAndOff() = AppStart().use { start ->
        val profile = start.profile()
        profile.requireView().findViewWithTag<Button>("settings").performClick()
        start.idle()
        // Settings opens in the same HomeActivity, so after idle its fragment is found there by
        // tag.
        val settings = (profile.requireActivity() as HomeActivity).screen("SettingsFragment")
        start.await { "Deliveries: on" in settings.rows().texts() }

        // Tapping the on row toggles Deliveries; runWork sends the change before the off row and
        // the server list are checked.
        settings.rows().tap("Deliveries: on")
        start.idle()
        start.runWork()
        start.await { "Deliveries: off" in settings.rows().texts() }
        val enabled = start.serverGet("api/v2/notification-preferences-enabled").asJsonArray
        // The server lists only enabled category/option pairs; after Deliveries is turned off
        // exactly one pair, repair-requests/updated, is expected, each joined here as
        // category/option.
        assertEquals(listOf("repair-requests/updated"), enabled.map { it.asJsonObject["categoryId"].asString + "/" + it.asJsonObject["optionId"].asString })

        // The token is read first so the registration's server path,
        // api/device-registrations/<token>, can be built.
        val token = PushTokenIssuer.getToken(start.app)
        settings.rows().tap("Push notifications: not registered")
        // The on row is awaited first, then runWork lets the registration reach the server before
        // its enabled flag is read.
        start.await { "Push notifications: on" in settings.rows().texts() }
        start.runWork()
        assertEquals(true, start.serverGet("api/device-registrations/$token").asJsonObject["enabled"].asBoolean)

        // A second tap turns push off; the same registration is still read from the server, now
        // with enabled false.
        settings.rows().tap("Push notifications: on")
        start.await { "Push notifications: off" in settings.rows().texts() }
        start.runWork()
        assertEquals(false, start.serverGet("api/device-registrations/$token").asJsonObject["enabled"].asBoolean)
    }

    /**
     * Collects every TextView's text under a view, depth first in child order; other leaf views
     * add nothing, so a message anywhere in the window's decor view can be found.
     */
    private fun View.shownTexts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).shownTexts() }
        else -> emptyList()
    }

    @Test
    fun theProfileOpensChangePasswordAndSendsFeedbackByEmail() {
        // The legacy home (the beta setting off, the old profile model's row); the building has the profile module.
        val seed = AppStart.seed().apply {
            // The module entry is appended to building-data's mobileModules so the legacy feed
            // lists a My profile row.
            getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
                .add(JsonParser.parseString("""{"remoteId": 10, "name": "My profile", "sortOrder": 10}"""))
        }
        // legacy starts from the edited seed rather than the default one.
        AppStart.legacy(seed).use { start ->
            val apps = shadowOf(start.app.packageManager)
            val browser = ComponentName("browser", "browser.Browser")
            // A browser for http views and a mail composer for mailto sends are registered with
            // Robolectric's package manager, so the app can find a handler for both intents.
            apps.addActivityIfNotPresent(browser)
            apps.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
            val mail = ComponentName("mail", "mail.Compose")
            apps.addActivityIfNotPresent(mail)
            apps.addIntentFilterForActivity(mail, IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
            val home = start.home()
            // The feed fragment may not be attached yet, so the lookup is null-safe and the wait
            // ends only when its rows contain My profile.
            start.await { home.supportFragmentManager.findFragmentByTag("HomeFeedFragment")?.rows()?.texts()?.contains("My profile") == true }
            home.screen("HomeFeedFragment").rows().tap("My profile")
            start.idle()
            val profile = home.screen("MyProfileFragment").requireView()

            profile.findViewWithTag<Button>("changePassword").performClick()
            // Change password starts a view intent whose data is the server's base URL plus
            // ChangePassword.
            assertEquals(start.server.baseUrl() + "ChangePassword", shadowOf(home).nextStartedActivity.dataString)

            profile.findViewWithTag<Button>("feedback").performClick()
            start.idle()
            // Feedback opens its own fragment in the same activity, found by tag after idle.
            val feedback = home.screen("SendUserFeedbackFragment").requireView()
            feedback.findViewWithTag<EditText>("subject").setText("The lobby door")
            feedback.findViewWithTag<Button>("send").performClick()
            start.idle()
            val email = shadowOf(home).nextStartedActivity
            // Send starts a mailto intent addressed to the send_user_feedback_email string and
            // carrying the typed subject.
            assertEquals("mailto:" + home.getString(R.string.send_user_feedback_email), email.dataString)
            assertEquals("The lobby door", email.getStringExtra(Intent.EXTRA_SUBJECT))
            // After sending, the R.id.fragment container holds the profile again and the sent
            // message appears somewhere in the window.
            assertEquals(home.screen("MyProfileFragment"), home.supportFragmentManager.findFragmentById(R.id.fragment))
            assertTrue(home.getString(R.string.send_user_feedback_feedback_sent) in home.window.decorView.shownTexts())
        }
    }

    @Test
    fun aPushMessageShowsANotificationWhoseTapOpensHomeAndRefreshesTheDeliveries() = AppStart().use { start ->
        start.home()
        start.runWork()
        val eventLog = start.serverGet("api/event-log").asJsonObject
        // The server's event log is fetched, given one Package entry at the front desk and put
        // back, so the deliveries list can show that entry only after the app fetches again.
        eventLog.getAsJsonArray("entities").add(JsonParser.parseString("""{"remoteId": "ev-8", "detail": "Box", "eventType": {"name": "Package"}, "eventLocation": {"name": "Front desk"}}"""))
        start.serverPut("api/event-log", eventLog)

        // Robolectric builds and creates the messaging service, which is handed a RemoteMessage
        // made from a Bundle; its title and body come from gcm.n.title and gcm.n.body.
        Robolectric.buildService(PushMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(Bundle().apply {
            putString("google.message_id", "m-1")
            putString("gcm.n.e", "1")
            putString("gcm.n.title", "Delivery")
            putString("gcm.n.body", "A box is at the front desk")
        }))
        // single() fails unless exactly one notification was posted.
        val notification = shadowOf(start.app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Delivery", shadowOf(notification).contentTitle)
        assertEquals("A box is at the front desk", shadowOf(notification).contentText)
        // The tap is replayed by starting a second HomeActivity with the intent saved in the
        // notification's PendingIntent.
        val tapped = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup()
        try {
            val home = tapped.get()
            // runWork runs before Deliveries opens, so the awaited row can come from the edited
            // server log.
            start.runWork()
            start.tapNode(home, "Deliveries")
            val deliveries = home.screen("DeliveriesFragment")
            start.await { "Package, Box, Front desk" in deliveries.rows().texts() }
        } finally {
            // Runs in finally, so the second HomeActivity is paused, stopped and destroyed even
            // when an assertion fails.
            tapped.pause().stop().destroy()
        }
    }
}
