/*
 * When handed a Disposable, which it ignores, marks the DoorLock busy in the view model by its
 * local id.
 */
package unnamed

import io.reactivex.disposables.Disposable
import unnamed.CynefenAccessPoint as DoorLock

internal class LoadingSuccessHandler(private val viewModel: HomeViewModel, private val locker: DoorLock) : (Disposable) -> Unit {
    override fun invoke(subscription: Disposable) {
        viewModel.setLockBusy(locker.localId, true)
    }
}
