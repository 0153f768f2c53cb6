package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Whether the resident's building is on the beta (Realm sync) data path. The flag is kept in the app's
 * preferences and set when the building's settings are synced; every reader gets the current value
 * first, then each change. The several read names are the ones the repositories call.
 */
public final class BetaRepository {
    private static final String PREFERENCES = "beta";
    private static final String KEY_BETA = "beta_enabled";

    private final SharedPreferences preferences;
    private final BehaviorProcessor<Boolean> beta;

    public BetaRepository(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        beta = BehaviorProcessor.createDefault(preferences.getBoolean(KEY_BETA, false));
    }

    public void setBetaEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_BETA, enabled).apply();
        beta.onNext(enabled);
    }

    public Flowable<Boolean> observeBetaEnabled() {
        return beta.onBackpressureLatest();
    }

    public Flowable<Boolean> observeIsInBeta() {
        return observeBetaEnabled();
    }

    public Flowable<Boolean> observeBetaStatus() {
        return observeBetaEnabled();
    }

    public Flowable<Boolean> getBetaEnabled() {
        return observeBetaEnabled();
    }

    public Flowable<Boolean> isBetaEnabled() {
        return observeBetaEnabled();
    }

    public Flowable<Boolean> observeCalendarBeta() {
        return observeBetaEnabled();
    }
}
