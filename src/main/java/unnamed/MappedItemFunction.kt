/*
 * Wraps a mapper as a function object that calls it directly.
 */
package unnamed

internal class MappedItemFunction<T, R>(private val mapper: (T) -> R) : (T) -> R {
    override operator fun invoke(value: T): R = mapper(value)
}
