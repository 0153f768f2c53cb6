/*
 * Passes a ShowDialog action carrying the stored title and then the text to eventChannel.s.
 */
package unnamed

internal class DashboardDialogCollector(private val viewModel: HomeViewModel, private val dialogTitle: String, private val dialogText: String) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.ShowDialog(dialogTitle, dialogText))
    }
}
