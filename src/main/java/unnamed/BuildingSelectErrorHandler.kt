/*
 * On a selection error, clears the selected lock's busy flag and then lets the view model show the
 * error.
 */
package unnamed

internal class BuildingSelectErrorHandler(private val viewModel: HomeViewModel, private val selectedBuilding: SaltoLock) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        viewModel.setLockBusy(selectedBuilding.localId, false)
        viewModel.showErrorFor(error)
    }
}
