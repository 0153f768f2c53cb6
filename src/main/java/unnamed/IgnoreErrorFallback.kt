/*
 * Swallows any Throwable and returns Unit, so errors passed here are dropped.
 */
package unnamed

internal object IgnoreErrorFallback : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = Unit
}
