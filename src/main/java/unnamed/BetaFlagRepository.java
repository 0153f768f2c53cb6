package unnamed;

import io.reactivex.Flowable;

/**
 * Whether the phone runs the beta (Realm and sync) path of the features that have one. It is a
 * stored setting; while none is stored the beta path is on, as it is the one the sync work serves.
 */
public final class BetaFlagRepository {
    private final StoredPreference<Boolean> betaEnabled = new StoredPreference<>("beta_enabled", Boolean.class);

    public Flowable<Boolean> isBetaEnabled() {
        Flowable<Boolean> stored = betaEnabled.asObservable();
        return betaEnabled.get() != null ? stored : stored.startWith(Boolean.TRUE);
    }
}
