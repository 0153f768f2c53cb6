/*
 * Passes the HeaderEvent object, which takes no data, to eventChannel.s.
 */
package unnamed

internal class HeaderStateEventCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.HeaderEvent)
    }
}
