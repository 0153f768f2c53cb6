package unnamed

import io.reactivex.Flowable

/** Whether the beta (new sync) path is on, as the stored beta flag says. */
class BetaFlagInfo(private val betaFlagRepository: BetaFlagRepository) {

    fun observeBeta(): Flowable<Boolean> = betaFlagRepository.isBetaEnabled()

    fun observeBetaFlag(): Flowable<Boolean> = observeBeta()
}
