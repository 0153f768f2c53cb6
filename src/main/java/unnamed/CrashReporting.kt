package unnamed

import android.util.Log

/**
 * Records errors that are handled, so they are not lost when a stream recovers from them.
 */
open class CrashReporting {

    open fun recordException(throwable: Throwable) {
        Log.e("CrashReporting", throwable.message, throwable)
    }

    /** A breadcrumb line in the log. */
    open fun log(message: String) {
        Log.i("CrashReporting", message)
    }
}
