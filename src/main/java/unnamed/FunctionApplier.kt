/*
 * Wraps a Kotlin function as an RxJava Function that calls it unchanged.
 */
package unnamed

internal class FunctionApplier<T, R>(private val function: (T) -> R) : io.reactivex.functions.Function<T, R> {
    override fun apply(value: T & Any): R = function(value)
}
