/*
 * Shows one calendar event as list rows and lets the resident answer its RSVP by tapping a row.
 * onCreate reads the event and occurrence ids from the intent, loads the event once, and remembers
 * the last event shown so that an answer can carry its start time. A tap on an "Answer" row sends
 * an occurrence update, then switches the list to a live stream filtered to that occurrence.
 */
package com.welravia.mainapp.calendar.view.viewcontrollers.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.ListView
import com.welravia.elle.R
import com.welravia.mainapp.calendar.model.CalendarEventsRepository
import io.reactivex.Flowable
import org.koin.android.ext.android.get
import unnamed.CalendarEvent
import unnamed.OccurrenceUpdate
import unnamed.RsvpStatus
import unnamed.SimpleScreenActivity
import unnamed.screenIntent

/** One event with its occurrence, and the resident's answer to it: tapping an "Answer" row sends that RSVP. */
class CalendarEventDetailActivity : SimpleScreenActivity("Event") {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val events = get<CalendarEventsRepository>()
        // Without an event id there is nothing to load, so the screen stays empty and no click
        // listener is set.
        val eventId = intent.getStringExtra("eventId") ?: return
        val occurrenceId = intent.getStringExtra("eventOccurrenceId")
        var shown: CalendarEvent? = null
        // Each emitted event replaces the rows and is kept in shown; the rows end with one
        // "Answer" row per RsvpStatus value.
        fun show(source: Flowable<CalendarEvent>) = showRowsFrom(source.map { event ->
            shown = event
            listOf("${event.title}", "When: ${event.eventTime?.startDate} - ${event.eventTime?.endDate}", "Where: ${event.location}",
                "RSVP: ${event.rsvpStatus}") + RsvpStatus.values().map { "Answer: ${it.status}" }
        })
        show(events.getEventById(eventId, occurrenceId).toFlowable())
        findViewById<ListView>(R.id.screen_list)!!.setOnItemClickListener { parent, _, position, _ ->
            val row = parent.getItemAtPosition(position) as String
            // Only rows built from an RsvpStatus match, so tapping the title, time, place or
            // current RSVP row does nothing.
            val answer = RsvpStatus.values().firstOrNull { row == "Answer: ${it.status}" } ?: return@setOnItemClickListener
            // The occurrence id is used when present, else the event id stands for it; the start
            // time stays null until an event has been shown.
            events.updateEventOccurrence(OccurrenceUpdate(occurrenceId ?: eventId, answer, shown?.eventTime?.startDate))
            // The answer is stored on its own time; the event's live row shows it once stored.
            show(events.getEventsByCategoryIds(emptyArray()).concatMapIterable { list -> list.filter { it.localId == (occurrenceId ?: eventId) } })
        }
    }

    companion object {
        fun newIntent(
            context: Context,
            eventId: String?,
            eventOccurrenceId: String?
        ): Intent = screenIntent<CalendarEventDetailActivity>(context, "eventId" to eventId, "eventOccurrenceId" to eventOccurrenceId)
    }
}
