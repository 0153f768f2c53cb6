/*
 * Tests the events calendar's repositories, UpdateCalendarEventRsvpWorker, the older
 * SyncCalendarWorker path and the calendar screens against a BuildingServer, with the beta store
 * on unless a test turns it off. setUp fixes the time zone, arranges the Rx main-thread schedulers
 * in two steps, loads calendarModule into Koin, installs a synchronous test WorkManager and
 * empties the calendar tables. Most tests run the RSVP worker first so the store holds the
 * server's categories and events. RSVP uploads wait on the "synchronization" unique work, which
 * tests release through the test driver.
 */
package com.welravia.mainapp.calendar.model

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.TestListenableWorkerBuilder
import androidx.work.testing.WorkManagerTestInitHelper
import android.widget.ListView
import com.google.gson.JsonParser
import com.welravia.elle.R
import com.welravia.mainapp.calendar.view.viewcontrollers.activities.CalendarEventDetailActivity
import com.welravia.server.BuildingServer
import com.welravia.mainapp.buildings.model.BuildingRepository
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.realm.Realm
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.BetaRepository
import unnamed.CalendarCategoryRepository
import unnamed.CalendarCategoryEntity
import unnamed.CalendarEventDbo
import unnamed.OccurrenceDbo
import unnamed.CrashReporting
import unnamed.OccurrenceUpdate
import unnamed.RsvpStatus
import com.welravia.mainapp.core.model.workers.SyncCalendarWorker
import unnamed.EventsCalendarFragment
import unnamed.NetworkClient
import unnamed.PendingRsvpDbo
import unnamed.calendarModule
import java.io.InputStreamReader
import java.net.URL
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/** The events calendar's jobs through its repositories and the RSVP worker, against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventsCalendarTest {

    private lateinit var app: Application
    private lateinit var server: BuildingServer

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Day headers on the screen depend on the default zone, so UTC keeps the expected dates
        // such as Fri 18 Dec 2026 stable.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        // BuildingRepository's live observers start once per run, delivering where emitted (as in the
        // other tests); the screens' rows then go to this test's main looper.
        BuildingRepository.getCurrentAuthorizedBuilding()
        // Later main-thread work goes to the main looper, which is what await idles to deliver the
        // screen rows.
        RxAndroidPlugins.setMainThreadSchedulerHandler { AndroidSchedulers.from(Looper.getMainLooper()) }
        val seed = JsonParser.parseReader(InputStreamReader(javaClass.getResourceAsStream("/building-server.json")!!)).asJsonObject
        seed.addProperty("requireAuth", false)
        server = BuildingServer(seed)
        NetworkClient.instance.session = NetworkClient.Session(server.baseUrl())
        if (GlobalContext.getOrNull() == null) startKoin { androidContext(app) }
        // Adds calendarModule and a CrashReporting single to the context just started.
        loadKoinModules(listOf(calendarModule, module { single { CrashReporting() } }))
        WorkManagerTestInitHelper.initializeTestWorkManager(app, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
        // The beta path is the default here; tests of the older path turn it off themselves.
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(true)
        // Realm keeps data between tests, so the calendar tables, including pending RSVPs and
        // occurrences, are emptied.
        Realm.getDefaultInstance().use { it.executeTransaction { realm -> realm.delete(CalendarEventDbo::class.java); realm.delete(CategoryEntity::class.java); realm.delete(PendingRsvpDbo::class.java); realm.delete(OccurrenceDbo::class.java); realm.delete(CalendarCategoryEntity::class.java) } }
    }

    @After
    fun tearDown() {
        server.close()
        RxAndroidPlugins.reset()
        stopKoin()
    }

    /**
     * Getters, because Koin is stopped after each test and started again in setUp.
     */
    private val events get() = GlobalContext.get().get<CalendarEventsRepository>()
    private val categories get() = GlobalContext.get().get<CalendarCategoryRepository>()

    /**
     * Up to 200 rounds about 25 ms apart, so a condition has roughly five seconds to hold.
     */
    private fun await(condition: () -> Boolean) {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(25)
        }
        throw AssertionError("condition not met")
    }

    /** The RSVP worker: sends pending RSVPs, then fetches and merges categories and events. */
    private fun runRsvpWorker() = TestListenableWorkerBuilder.from(app, UpdateCalendarEventRsvpWorker::class.java).build().startWork().get()

    /**
     * Copies the rows out of Realm so they stay readable after the instance closes.
     */
    private fun storedEvents() = Realm.getDefaultInstance().use { realm -> realm.where(CalendarEventDbo::class.java).findAll().map { realm.copyFromRealm(it) } }

    /**
     * Matches on the start instant's text, so day 19 looks for "2026-12-19"; a one-digit day would
     * give "2026-12-9" and match nothing.
     */
    private fun yoga(day: Int) = storedEvents().first { it.title == "Morning yoga" && it.startDate.toInstant().toString().startsWith("2026-12-$day") }

    /**
     * Reads without an auth header, which the disabled requireAuth allows.
     */
    private fun serverGet(path: String) = JsonParser.parseReader(InputStreamReader(URL(server.baseUrl() + path).openStream()))

    @Test
    fun fetchAndMergeStoresCategoriesAndEventsLinkedToTheirCategory() {
        runRsvpWorker()

        val stored = storedEvents()
        // The seed's three events are stored, two of them linked to Fitness.
        assertEquals(3, stored.size)
        assertEquals(setOf("cat-social", "cat-fitness"), stored.map { it.category?.remoteId }.toSet())
        assertEquals(2, stored.count { it.category?.name == "Fitness" })
        // A second sync keeps each row (same local ids) rather than adding copies.
        val localIds = stored.map { it.localId }.toSet()
        runRsvpWorker()
        // The second merge must reuse the same local ids instead of adding copies.
        assertEquals(localIds, storedEvents().map { it.localId }.toSet())
    }

    @Test
    fun categoriesAndTheEventsOfOneCategory() {
        runRsvpWorker()

        val shown = categories.observeCategories().timeout(5, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf("Fitness", "Social"), shown.map { it.name })
        val fitness = shown.first { it.name == "Fitness" }.localId
        val ofFitness = events.getEventsByCategoryIds(arrayOf(fitness)).timeout(5, TimeUnit.SECONDS).blockingFirst()
        // Both yoga occurrences belong to Fitness, so the Fitness filter returns two events with
        // the same title.
        assertEquals(listOf("Morning yoga", "Morning yoga"), ofFitness.map { it.title })
    }

    private fun rows(list: ListView) = (0 until list.adapter.count).map { list.adapter.getItem(it).toString() }

    /**
     * Passes the row's localId for both arguments, as getEventById is called below.
     */
    private fun detail(row: CalendarEventDbo) = Robolectric.buildActivity(CalendarEventDetailActivity::class.java,
        CalendarEventDetailActivity.newIntent(app, row.localId, row.localId)).setup().get()

    @Test
    fun eventsByDayOnTheCalendarScreen() {
        runRsvpWorker()
        // The detail activity only hosts the calendar fragment here.
        val host = Robolectric.buildActivity(CalendarEventDetailActivity::class.java).setup().get()

        val fragment = EventsCalendarFragment.newInstance()
        // commitNow creates the fragment's view before the next line reads it.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "calendar").commitNow()

        val list = fragment.requireView().findViewById<ListView>(R.id.screen_list)!!
        // Eight rows: two category headings, then each of the three days as a header with its
        // event.
        await { rows(list).size == 8 }
        assertEquals(listOf("Category: Fitness", "Category: Social", "Fri 18 Dec 2026", "18:00 Rooftop social",
            "Sat 19 Dec 2026", "07:00 Morning yoga", "Sat 26 Dec 2026", "07:00 Morning yoga"), rows(list))
    }

    @Test
    fun oneEventWithItsOccurrence() {
        runRsvpWorker()
        val row = yoga(26)

        val event = events.getEventById(row.localId, row.localId).timeout(5, TimeUnit.SECONDS).blockingGet()
        // The event's eventTime carries the stored row's start date and local id.
        assertEquals(row.startDate, event.eventTime?.startDate)
        assertEquals(row.localId, event.eventTime?.localId)
        val screen = detail(row)
        val list = screen.findViewById<ListView>(R.id.screen_list)!!
        await { rows(list).contains("Morning yoga") }
        assertTrue(rows(list).contains("Where: Gym"))
    }

    @Test
    fun anUnknownEventIsAnErrorOnTheBetaPathAndNothingOnTheOlder() {
        val missing = events.getEventById("no-such-event", null).test().awaitDone(5, TimeUnit.SECONDS)
        // On the beta path an unknown id errors with a message naming that id.
        missing.assertError { it is java.util.NoSuchElementException && it.message == "Cannot find element by id: no-such-event" }

        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        // On the older path the same lookup completes without a value.
        events.getEventById("no-such-event", null).test().awaitDone(5, TimeUnit.SECONDS).assertNoValues().assertComplete()
    }

    @Test
    fun rsvpToAnOccurrenceIsStoredThenUploadedByTheWorker() {
        runRsvpWorker()
        val row = yoga(19)
        val list = detail(row).findViewById<ListView>(R.id.screen_list)!!
        await { rows(list).contains("Answer: Going") }

        list.performItemClick(null, rows(list).indexOf("Answer: Going"), 0)

        await { rows(list).contains("RSVP: Going") }
        // The answer is first stored as a pending RSVP on that occurrence.
        assertEquals("Going", yoga(19).pendingRsvps.single().status)
        // single() requires exactly one item in the unique work, the queued upload.
        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        await { WorkManager.getInstance(app).getWorkInfoById(work.id).get().state == WorkInfo.State.SUCCEEDED }
        val sent = serverGet("api/calendar/rsvps").asJsonArray.single().asJsonObject
        assertEquals("evt-yoga", sent.get("eventRemoteId").asString)
        assertEquals("Going", sent.get("status").asString)
        // Sent, the RSVP is no longer pending; it keeps the server's id (the merge after it keeps it too).
        assertEquals(listOf(sent.get("remoteId").asString to false), yoga(19).pendingRsvps.map { it.remoteId to (it.isCreated || it.isUpdated) })
    }

    @Test
    fun olderStoreSyncsAndSendsAnRsvpThroughItsWorker() {
        GlobalContext.get().get<BetaRepository>().setBetaEnabled(false)
        // The older worker fills the store from its own endpoint, which holds one Community
        // category and one event.
        TestListenableWorkerBuilder.from(app, SyncCalendarWorker::class.java).build().startWork().get()
        assertEquals(listOf("Community"), categories.observeCategories().timeout(5, TimeUnit.SECONDS).blockingFirst().map { it.name })
        val event = events.getEventsByCategoryIds(emptyArray()).timeout(5, TimeUnit.SECONDS).blockingFirst().single()

        // Storing the NOT_GOING answer queues the upload checked below.
        events.updateEventOccurrence(OccurrenceUpdate(event.localId, RsvpStatus.NOT_GOING, event.eventTime?.startDate))

        val work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("synchronization").get().single()
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(work.id)
        await { WorkManager.getInstance(app).getWorkInfoById(work.id).get().state == WorkInfo.State.SUCCEEDED }
        // The server stores the status as the text NotGoing.
        assertEquals("NotGoing", serverGet("api/calendar/occurrences").asJsonArray.single().asJsonObject.get("rsvpStatus").asString)
        // Once uploaded, no occurrence is left counted as unsynced.
        assertEquals(0, CalendarRepository.observeUnsyncedCount().timeout(5, TimeUnit.SECONDS).blockingFirst())
    }
}
