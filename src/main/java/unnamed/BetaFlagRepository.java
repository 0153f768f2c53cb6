package unnamed;

import org.koin.java.KoinJavaComponent;

import io.reactivex.Flowable;

/**
 * The stored beta setting under the name MaintenanceRequestManager, BetaFlagInfo and SettingsRepository
 * read. It hands on to BetaRepository, which holds the one setting, so every reader gets one value.
 */
public final class BetaFlagRepository {

    public Flowable<Boolean> isBetaEnabled() {
        return KoinJavaComponent.<BetaRepository>get(BetaRepository.class).isBetaEnabled();
    }
}
