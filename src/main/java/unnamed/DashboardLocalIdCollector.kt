/*
 * Passes BulletinBoard with viewModel.bulletinBoardId and the stored local id to eventChannel.s.
 */
package unnamed

internal class DashboardLocalIdCollector(private val viewModel: HomeViewModel, private val localId: String) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.BulletinBoard(viewModel.bulletinBoardId, localId))
    }
}
