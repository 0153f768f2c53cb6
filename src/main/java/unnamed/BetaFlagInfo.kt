package unnamed

import io.reactivex.Flowable

/** Whether the beta (new sync) path is on, as the stored beta flag says. */
class BetaFlagInfo(private val betaFlagRepository: BetaFlagRepository) {

    fun observeBeta(): Flowable<Boolean> = betaFlagRepository.isBetaEnabled()

    fun observeBetaFlag(): Flowable<Boolean> = observeBeta()

    /** The content-creator (new announcements) beta rides on the same stored beta flag. */
    fun observeContentCreatorBeta(): Flowable<Boolean> = observeBeta()

    /** The content creator's theme beta, off until stored. */
    fun observeContentCreatorThemeBeta(): Flowable<Boolean> = themeBeta.asObservable().let { if (themeBeta.get() != null) it else it.startWith(false) }

    private val themeBeta = StoredPreference("content_creator_theme_beta", Boolean::class.javaObjectType)
}
