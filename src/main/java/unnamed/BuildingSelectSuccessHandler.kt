/*
 * Receives a Disposable, as an RxJava subscribe callback does, and marks the selected lock busy;
 * the Disposable itself is ignored.
 */
package unnamed

import io.reactivex.disposables.Disposable

internal class BuildingSelectSuccessHandler(private val viewModel: HomeViewModel, private val selectedBuilding: SaltoLock) : (Disposable) -> Unit {
    override fun invoke(subscription: Disposable) {
        viewModel.setLockBusy(selectedBuilding.localId, true)
    }
}
