/*
 * Passes AmenityReservations with viewModel.amenityReservationsId, read on each call, to
 * eventChannel.s.
 */
package unnamed

internal class DashboardInitCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.AmenityReservations(viewModel.amenityReservationsId))
    }
}
