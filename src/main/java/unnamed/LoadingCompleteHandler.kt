/*
 * Accepts a Disposable and does nothing, leaving every lock's busy state untouched.
 */
package unnamed

import io.reactivex.disposables.Disposable

internal object LoadingCompleteHandler : (Disposable) -> Unit {
    override fun invoke(subscription: Disposable) = Unit
}
