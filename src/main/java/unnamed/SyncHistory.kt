package unnamed

import java.util.Date

/** When the last sync completed (kept across starts); the home screen's "updated" label reads it. */
object SyncHistory {

    class Entry(private val date: Date?) {
        fun date(): Date? = date
    }

    private val lastSyncTime = StoredPreference("last_sync_time", Long::class.javaObjectType)

    @JvmStatic
    fun lastSync(): Entry = Entry(lastSyncTime.get()?.let { Date(it) })

    @JvmStatic
    fun record(date: Date) = lastSyncTime.store(date.time)
}
