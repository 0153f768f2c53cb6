package unnamed

import com.welravia.mainapp.calendar.model.CalendarEventsRepository
import com.welravia.mainapp.calendar.model.CalendarRepository
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Koin definitions of the events calendar: its server services, the older store, and the two
 * repositories the calendar screens and UpdateCalendarEventRsvpWorker resolve.
 */
val calendarModule = module {
    single { NetworkClient.instance.create(CalendarApiService::class.java) }
    single { NetworkClient.instance.create(ApiService::class.java) }
    single { BetaRepository(androidContext()) }
    single { RealmRepository() }
    single { CalendarUtils() }
    single { CalendarRepository(get(), get()) }
    single { CalendarEventsRepository(get(), get(), get(), get(), get()) }
    single { CalendarCategoryRepository(get(), get(), get(), get()) }
}
