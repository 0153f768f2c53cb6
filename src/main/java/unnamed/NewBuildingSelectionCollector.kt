/*
 * Passes the NewBuildingSelection object, which carries no data, to eventChannel.s.
 */
package unnamed

internal class NewBuildingSelectionCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.NewBuildingSelection)
    }
}
