package unnamed

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import com.welravia.mainapp.core.model.workers.SyncEventLogsWorker
import java.util.concurrent.TimeUnit

/**
 * Keeps the building's notifications (the event log) fresh: a push refreshes them at once, and a
 * launch without one refreshes them when the last refresh is older than REFRESH_INTERVAL_MS. The
 * refresh is SyncEventLogsWorker, queued under the shared "synchronization" name.
 */
object NotificationsSync {
    private const val PREFS = "notifications_sync"
    private const val LAST_REFRESH = "last_refresh"
    private val REFRESH_INTERVAL_MS = TimeUnit.HOURS.toMillis(1)

    private fun prefs() = ResourceUtils.getAppContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    fun refreshFromPush() = scheduleRefresh()

    fun isRefreshNeeded(): Boolean =
        System.currentTimeMillis() - prefs().getLong(LAST_REFRESH, 0L) >= REFRESH_INTERVAL_MS

    fun scheduleRefresh() {
        prefs().edit().putLong(LAST_REFRESH, System.currentTimeMillis()).apply()
        val request = OneTimeWorkRequest.Builder(SyncEventLogsWorker::class.java).build()
        ResourceUtils.enqueueUniqueWork(ResourceUtils.getWorkManager(), "synchronization", ExistingWorkPolicy.APPEND, request)
    }
}
