package com.welravia.mainapp.calendar.model

import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.AppStart
import com.welravia.mainapp.BLApplication
import com.welravia.mainapp.tapNode
import com.welravia.mainapp.calendar.view.viewcontrollers.activities.CalendarEventDetailActivity
import com.welravia.mainapp.home.view.viewcontrollers.activities.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import unnamed.BetaRepository
import unnamed.EventsCalendarFragment
import unnamed.NetworkClient
import java.net.URL

/** The events calendar from the app's start: the home screen opens it, an event opens, the resident answers. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BLApplication::class)
class EventsCalendarFromStartTest {

    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    private fun server(start: AppStart, path: String) = URL(start.server.baseUrl() + path).openConnection().apply {
        setRequestProperty("Authorization", "Bearer " + NetworkClient.instance.session!!.accessToken)
    }.getInputStream().reader().use { JsonParser.parseReader(it) }.asJsonArray

    private fun rsvps(start: AppStart) = server(start, "api/calendar/rsvps").map { it.asJsonObject }

    /** The start with the events module on the building, which the bottom bar's More lists. */
    private fun start() = AppStart(AppStart.seed().apply {
        getAsJsonObject("data").getAsJsonObject("api/building-data").getAsJsonObject("building").getAsJsonArray("mobileModules")
            .add(JsonParser.parseString("""{"remoteId": 7, "name": "Events", "sortOrder": 6}"""))
    })

    /** The calendar as the bar's More, then its Events, opens it. */
    private fun openCalendar(start: AppStart, home: HomeActivity) {
        start.tapNode(home, "More", last = true)
        start.tapNode(home, "Events", last = true)
    }

    @Test
    fun calendarShowsTheSyncedEventsByDayAndAnRsvpReachesTheServer() = start().use { start ->
        val home = start.home()
        openCalendar(start, home)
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

    /** In the beta store (the phone's stored beta setting on): the calendar as the home screen opens it, once the queued sync has run. */
    private fun betaCalendar(start: AppStart, home: HomeActivity): ListView {
        openCalendar(start, home)
        start.idle()
        start.runWork()
        val list = home.supportFragmentManager.fragments.filterIsInstance<EventsCalendarFragment>().last().requireView().findViewById<ListView>(R.id.screen_list)!!
        start.await { rows(list).contains("18:00 Rooftop social") }
        return list
    }

    /** The beta calendar's [event] opened and answered [answer] on its screen: the screen's rows. */
    private fun answer(start: AppStart, home: HomeActivity, event: String, answer: String): ListView {
        val list = betaCalendar(start, home)
        list.performItemClick(null, rows(list).indexOf(event), 0)
        val answers = start.opened<CalendarEventDetailActivity>(home).findViewById<ListView>(R.id.screen_list)!!
        start.await { rows(answers).contains("RSVP: null") }
        answers.performItemClick(null, rows(answers).indexOf("Answer: $answer"), 0)
        return answers
    }

    @Test
    fun inBetaTheEventScreenShowsTheAnswerJustGiven() {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        start().use { start ->
            val answers = answer(start, start.home(), "18:00 Rooftop social", "Maybe")
            start.await { rows(answers).contains("RSVP: Maybe") }
        }
    }

    @Test
    fun inBetaAnAnswerSentToTheServerSurvivesTheNextSync() {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        start().use { start ->
            val home = start.home()
            val answers = answer(start, home, "07:00 Morning yoga", "Going")
            // The RSVP worker sends the answer, then fetches and merges the events (the sent answer is no longer kept as pending).
            start.await { start.runWork(); server(start, "api/calendar/rsvps").size() == 1 }
            // The calendar, opened again, syncs once more and lists the server's events.
            val again = betaCalendar(start, home)
            start.await { rows(again).contains("07:00 Morning yoga (Going)") }
            assertEquals(listOf("Fri 18 Dec 2026", "18:00 Rooftop social", "Sat 19 Dec 2026", "07:00 Morning yoga (Going)", "Sat 26 Dec 2026", "07:00 Morning yoga"), rows(again).drop(2))
            start.await { rows(answers).contains("RSVP: Going") }
        }
    }

    @Test
    fun inBetaAChangedAnswerLeavesTheServerOneRsvpForTheEventTheLastAnswer() {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        start().use { start ->
            val answers = answer(start, start.home(), "18:00 Rooftop social", "Maybe")
            start.await { start.runWork(); rsvps(start).size == 1 }
            answers.performItemClick(null, rows(answers).indexOf("Answer: NotGoing"), 0)
            start.await { start.runWork(); rsvps(start).any { it["status"]?.asString == "NotGoing" } }
            assertEquals(listOf("evt-rooftop" to "NotGoing"), rsvps(start).map { it["eventRemoteId"].asString to it["status"].asString })
        }
    }
}
