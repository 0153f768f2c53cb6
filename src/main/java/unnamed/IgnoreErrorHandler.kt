/*
 * Discards any error it receives, behaving the same as IgnoreErrorFallback.
 */
package unnamed

internal object IgnoreErrorHandler : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Unit
}
