/*
 * Turns the category and event streams into plain text rows. combineLatest first emits once both
 * sources have produced a list, then again on every later emission of either, rebuilding the whole
 * list each time. Each row is paired with its event, or with null for category and day rows. A tap
 * position can therefore be mapped back to the event. Opening the view also enqueues
 * SyncCalendarWorker, which needs a network connection to run.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import com.welravia.elle.R
import com.welravia.mainapp.calendar.model.CalendarEventsRepository
import com.welravia.mainapp.core.model.workers.SyncCalendarWorker
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import org.koin.android.ext.android.get
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The events calendar: its categories, then every event by day (a day's row, then its events by
 * start). Opening it queues the calendar's sync; tapping an event opens it.
 */
class EventsCalendarFragment : SimpleScreenFragment("Events calendar") {
    private var rowSource: Disposable? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<ListView>(R.id.screen_list)!!
        @Suppress("UNCHECKED_CAST") val rows = list.adapter as ArrayAdapter<String>
        // Kept parallel to the adapter's rows, so list position n names the event behind row n, or
        // null for a header.
        var rowEvents: List<CalendarEvent?> = emptyList()
        // The events stream is asked for with an empty category array. Every emission re-runs
        // eventsByDay over the full list that arrived.
        rowSource = Flowable.combineLatest(
            get<CalendarCategoryRepository>().observeCategories(),
            get<CalendarEventsRepository>().getEventsByCategoryIds(emptyArray()),
            BiFunction { categories: List<com.welravia.mainapp.calendar.model.CalendarCategory>, events: List<CalendarEvent> ->
                categories.map { "Category: ${it.name}" to null } + eventsByDay(events)
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ shown ->
                rowEvents = shown.map { it.second }
                // rowEvents is replaced before the adapter, and both happen on the main thread, so
                // a click never sees rows and events out of step.
                rows.clear()
                rows.addAll(shown.map { it.first })
            }, { })
        // getOrNull ignores positions past the list, and the elvis return ignores header rows. An
        // event with no time falls back to its own local id as the occurrence id.
        list.setOnItemClickListener { _, _, position, _ ->
            val event = rowEvents.getOrNull(position) ?: return@setOnItemClickListener
            (activity as? EventsCalendarListener)?.openCalendarEvent(event.localId, event.eventTime?.localId ?: event.localId)
        }
        val sync = OneTimeWorkRequest.Builder(SyncCalendarWorker::class.java)
            .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()).build()
        // With APPEND, a sync already queued under "synchronization" is kept, and this request is
        // chained after it instead of replacing it.
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, sync)
    }

    override fun onDestroyView() {
        // Disposing before the view goes away stops late emissions from writing into an adapter
        // that belongs to a destroyed list.
        rowSource?.dispose()
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): EventsCalendarFragment = EventsCalendarFragment().withArgs()

        /** A row per day with events, each followed by that day's events ("HH:mm title"); an event without a start is left out. */
        fun eventsByDay(events: List<CalendarEvent>): List<Pair<String, CalendarEvent?>> {
            // Locale.US fixes English day and month names whatever the device language is. Both
            // formatters use the device's default time zone.
            val day = SimpleDateFormat("EEE d MMM yyyy", Locale.US)
            val time = SimpleDateFormat("HH:mm", Locale.US)
            // Sorting first matters because groupBy keeps keys in first-seen order, so days come
            // out in time order. Example: on one day, "Quiz" at 18:30 with an answer and "Yoga" at
            // 09:00 give the day row, then "09:00 Yoga", then "18:30 Quiz (answer)".
            return events.filter { it.eventTime?.startDate != null }
                .sortedBy { it.eventTime!!.startDate }
                .groupBy { day.format(it.eventTime!!.startDate) }
                .flatMap { (date, onDay) ->
                    listOf(date to null) + onDay.map { "${time.format(it.eventTime!!.startDate)} ${it.title}" + (it.rsvpStatus?.let { answer -> " ($answer)" } ?: "") to it }
                }
        }
    }
}
