/*
 * Passes a DashboardAction built from the stored local id to eventChannel.s.
 */
package unnamed

internal class DashboardActionCollector(private val viewModel: HomeViewModel, private val localId: String) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.DashboardAction(localId))
    }
}
