/*
 * Passes a MyProfile action with viewModel.myProfileId to eventChannel.s.
 */
package unnamed

internal class HeaderStateCollector(private val viewModel: HomeViewModel) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.MyProfile(viewModel.myProfileId))
    }
}
