/*
 * Passes a SaltoPinRequest built from enterValidationCode then changeBleStateToOff, in constructor
 * order, to eventChannel.s.
 */
package unnamed

internal class SaltoPinRequestCollector(private val viewModel: HomeViewModel, private val enterValidationCode: String, private val changeBleStateToOff: String) {
    suspend operator fun invoke() {
        viewModel.eventChannel.s(HomeAction.SaltoPinRequest(enterValidationCode, changeBleStateToOff))
    }
}
