/*
 * Passes a Deliveries action with viewModel.deliveriesId to eventChannel.s.
 */
package unnamed

internal class DashboardStateCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.Deliveries(viewModel.deliveriesId))
    }
}
