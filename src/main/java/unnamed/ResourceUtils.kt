package unnamed

import android.content.Context
import android.os.Bundle
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.analytics.FirebaseAnalytics
import io.realm.RealmList
import io.realm.RealmQuery
import org.koin.core.context.GlobalContext

/**
 * The app's shared helpers: app resources, Realm query and list helpers, WorkManager and analytics.
 * The application context is the one Koin was started with (androidContext).
 */
object ResourceUtils {

    @JvmStatic
    fun getAppContext(): Context = GlobalContext.get().get()

    @JvmStatic
    fun getString(id: Int): String = getAppContext().getString(id)

    @JvmStatic
    fun getFormattedString(id: Int, vararg args: Any?): String = getAppContext().getString(id, *args)

    @JvmStatic
    fun getIntArray(id: Int): IntArray = getAppContext().resources.getIntArray(id)

    @JvmStatic
    fun getInteger(id: Int): Int = getAppContext().resources.getInteger(id)

    /**
     * Runs block between beginGroup() and endGroup(), so its conditions (an or() among them) bind
     * together and the conditions after the group are ANDed with all of them.
     */
    @JvmStatic
    fun <T> RealmQuery<T>.group(block: (RealmQuery<T>) -> Unit): RealmQuery<T> {
        beginGroup()
        block(this)
        return endGroup()
    }

    @JvmStatic
    fun <T> toRealmList(items: Collection<T>): RealmList<T> = RealmList<T>().apply { addAll(items) }

    /** A distance in meters as the app shows it, in miles. */
    @JvmStatic
    fun metersToMiles(meters: Float): Float = meters / 1609.344f

    @JvmStatic
    fun <T> toList(items: Iterable<T>): List<T> = items.toList()

    /** Runs [block] with [list]. */
    @JvmStatic
    fun <T> withList(list: List<T>, block: (List<T>) -> Unit) = block(list)

    /** The mapper's answer for a non-empty result list, null for an empty one. */
    @JvmStatic
    fun <T, R> mapResults(results: List<T>, mapper: (List<T>) -> R): R? = if (results.isEmpty()) null else mapper(results)

    @JvmStatic
    fun getWorkManager(): WorkManager = WorkManager.getInstance(getAppContext())

    @JvmStatic
    fun enqueueUniqueWork(workManager: WorkManager, name: String, policy: ExistingWorkPolicy, request: OneTimeWorkRequest) {
        workManager.enqueueUniqueWork(name, policy, request)
    }

    @JvmStatic
    fun getAnalytics(): FirebaseAnalytics = FirebaseAnalytics.getInstance(getAppContext())

    @JvmStatic
    fun logEvent(analytics: FirebaseAnalytics, name: String, params: Bundle? = null) {
        analytics.logEvent(name, params)
    }

    /** Logs a screen view; screenClass defaults to none. */
    @JvmStatic
    fun logScreen(analytics: FirebaseAnalytics, screenName: String, screenClass: String? = null) {
        val params = Bundle()
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName)
        if (screenClass != null) {
            params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenClass)
        }
        analytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params)
    }

    /** Whether two optional dates are the same instant (both absent counts as equal). */
    /** Now, as the presenters stamp edits (a deletion) with it. */
    @JvmStatic
    fun currentDate(): java.util.Date = java.util.Date()

    @JvmStatic
    fun datesEqual(first: java.util.Date?, second: java.util.Date?): Boolean = first?.time == second?.time

    /**
     * The instant shifted back by the zone's offset at that instant: the form instruction dates are
     * stored in (see FrontDeskInstructionRepository.syncInstructionsTransaction), so "now" compares with them.
     */
    @JvmStatic
    fun toTimeZone(date: java.util.Date, timeZone: java.util.TimeZone): java.util.Date =
        java.util.Date(date.time - timeZone.getOffset(date.time))

    /** The legacy name of toTimeZone. */
    @JvmStatic
    fun adjustDate(date: java.util.Date, timeZone: java.util.TimeZone): java.util.Date = toTimeZone(date, timeZone)

    /** block applied to items, or null when there are none (no list, or an empty one). */
    @JvmStatic
    fun <T, R> applyIfPresent(items: List<T>?, block: (List<T>) -> R): R? = if (items.isNullOrEmpty()) null else block(items)

    @JvmStatic
    fun getQuantityString(id: Int, quantity: Int, vararg args: Any?): String = getAppContext().resources.getQuantityString(id, quantity, *args)

    /** A date and time as the device's locale writes them (the dashboard's "updated" label). */
    @JvmStatic
    fun formatDate(date: java.util.Date): String =
        java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM, java.text.DateFormat.SHORT).format(date)

    /** Whether the instant and the date fall on the same calendar day in the zone. */
    @JvmStatic
    fun isSameDay(dateTime: org.joda.time.DateTime, date: java.util.Date, zoneId: java.time.ZoneId): Boolean =
        java.time.Instant.ofEpochMilli(dateTime.millis).atZone(zoneId).toLocalDate() == date.toInstant().atZone(zoneId).toLocalDate()

    /** The push prompt is only worth showing while the app may post notifications. */
    @JvmStatic
    fun isPushPromptAllowed(): Boolean = androidx.core.app.NotificationManagerCompat.from(getAppContext()).areNotificationsEnabled()

    /** The text, or "" for none. */
    @JvmStatic
    fun orEmpty(text: String?): String = text ?: ""

    /** The date as the instruction forms show it, in the given time zone. */
    @JvmStatic
    fun formatDate(date: java.util.Date, timeZone: java.util.TimeZone, pattern: String): String =
        java.text.SimpleDateFormat(pattern, java.util.Locale.getDefault()).also { it.timeZone = timeZone }.format(date)

    /** The bridge the Java callers use for formatDate with its pattern left out (bit 2 of mask). */
    @JvmStatic
    @JvmName("formatDate\$default")
    fun formatDateDefault(date: java.util.Date, timeZone: java.util.TimeZone, pattern: String?, mask: Int, marker: Any?): String =
        formatDate(date, timeZone, if (mask and 2 != 0 || pattern == null) "MMM d, yyyy" else pattern)
}
