package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import io.reactivex.Flowable;
import io.reactivex.processors.BehaviorProcessor;

/**
 * Whether the phone runs the beta (Realm sync) data path: the one stored beta setting, which every reader
 * gets (BetaFlagRepository and BetaFlagInfo hand on to it). It is kept in the app's preferences; nothing in
 * the app stores it, and while nothing is stored it is on: the readers' false is only for a stream that
 * ends empty, and the start's data is on the beta path (the signed-in user that the home and the profile
 * read is the beta model's, which the sync fills; nothing fills the old model). Every reader gets the
 * current value first, then each change. The several read names are the ones the repositories call.
 */
public final class BetaRepository {
    private static final String PREFERENCES = "beta";
    private static final String KEY_BETA = "beta_enabled";

    private final SharedPreferences preferences;
    private final BehaviorProcessor<Boolean> beta;

    public BetaRepository(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        beta = BehaviorProcessor.createDefault(preferences.getBoolean(KEY_BETA, true));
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
