/*
 * Accepts a Unit result and does nothing with it.
 */
package unnamed

internal object IgnoreUnitHandler : (Unit) -> Unit {
    override fun invoke(result: Unit) = Unit
}
