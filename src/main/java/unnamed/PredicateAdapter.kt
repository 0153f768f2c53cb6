/*
 * Adapts a boolean Kotlin function into an RxJava Predicate.
 */
package unnamed

import io.reactivex.functions.Predicate

internal class PredicateAdapter<T>(private val function: (value: T) -> Boolean) : Predicate<T> {
    override fun test(t: T & Any) = function(t)
}
