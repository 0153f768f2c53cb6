/*
 * Passes DeliveriesSync with viewModel.deliveriesId, the id Deliveries also uses, to
 * eventChannel.s.
 */
package unnamed

internal class HeaderSyncCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.DeliveriesSync(viewModel.deliveriesId))
    }
}
