package unnamed

internal class LoadingSuccessHandler(private val viewModel: HomeViewModel, private val locker: DoorLock) : (ed2) -> Unit {
    override fun invoke(subscription: ed2) {
        // Marks this lock busy by its localId; the argument is ignored.
        viewModel.setLockBusy(locker.localId, true)
    }
}
