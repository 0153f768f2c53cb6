/*
 * Passes a DashboardTask action built from the stored local id to eventChannel.s.
 */
package unnamed

internal class DashboardTaskCollector(private val viewModel: HomeViewModel, private val localId: String) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.DashboardTask(localId))
    }
}
