package unnamed

internal class BuildingSelectSuccessHandler(private val viewModel: HomeViewModel, private val selectedBuilding: SaltoLock) : (ed2) -> Unit {
    override fun invoke(subscription: ed2) {
        // Same as LoadingSuccessHandler, but for a SaltoLock; the argument is ignored.
        viewModel.setLockBusy(selectedBuilding.localId, true)
    }
}
