package unnamed

internal class BuildingIdsHandler(private val selectedBuilding: SaltoLock, private val viewModel: HomeViewModel) : (List<String>) -> Unit {
    override fun invoke(ids: List<String>) {
        // Unlock right away when the lock's id is listed; otherwise select it and reset its secret and PIN
        if (ids.contains(selectedBuilding.saltoInfo()?.lockId())) {
            viewModel.unlockSaltoLockFor(selectedBuilding)
        } else {
            viewModel.setSelectedLock(selectedBuilding)
            // This handler clears busy only on this branch.
            viewModel.setLockBusy(selectedBuilding.localId, false)
            viewModel.removeSaltoIqSecretAndPinUseCase.invoke()
            viewModel.screenState.value = viewModel.screenState.value.copy(shouldShowInitialScreen = true)
        }
    }
}
