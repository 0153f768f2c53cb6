package com.welravia.mainapp.calendar.model

import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.calendar.view.viewcontrollers.activities.CalendarEventDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.EventsCalendarFragment
import unnamed.NetworkClient
import java.net.URL

/** The events calendar from the app's start: the home screen opens it, an event opens, the resident answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class EventsCalendarFromStartTest {

    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun rsvps(start: AppStart) = URL(start.server.baseUrl() + "api/calendar/rsvps").openConnection().apply {
        setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
    }.getInputStream().reader().use { JsonParser.parseReader(it) }.asJsonArray.map { it.asJsonObject }

    @Test
    fun calendarShowsTheSyncedEventsByDayAndAnRsvpReachesTheServer() = AppStart().use { start ->
        val home = start.home()
        home.openEventsCalendar()
        start.idle()
        start.runWork()
        val list = home.supportFragmentManager.fragments.filterIsInstance<EventsCalendarFragment>().single().requireView().findViewById<ListView>(R.id.screen_list)!!
        // The start's beta store, which the calendar's sync fills through the RSVP worker.
        start.await { rows(list).any { it.endsWith("Morning yoga") } }
        assertEquals(listOf("Category: Fitness", "Category: Social", "Fri 18 Dec 2026", "18:00 Rooftop social"), rows(list).take(4))

        list.performItemClick(null, rows(list).indexOfFirst { it.endsWith("Morning yoga") }, 0)
        val detail = start.opened<CalendarEventDetailActivity>(home)
        val answers = detail.findViewById<ListView>(R.id.screen_list)!!
        start.await { rows(answers).contains("Where: Gym") }
        answers.performItemClick(null, rows(answers).indexOf("Answer: Going"), 0)
        start.await { rows(answers).contains("RSVP: Going") }
        // The answer is queued for upload once stored.
        start.await { start.runWork(); rsvps(start).any { it["eventRemoteId"]?.asString == "evt-yoga" && it["status"]?.asString == "Going" } }
    }
}
