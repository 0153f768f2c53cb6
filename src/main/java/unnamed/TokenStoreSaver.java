/*
 * Stores a received token with an expiry date of now plus its expires-in seconds, or now when that
 * value is null. The stored value is a copy of the token with only its date field replaced.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class TokenStoreSaver extends zl4 implements Function1 {
    public static final TokenStoreSaver INSTANCE = new TokenStoreSaver();

    TokenStoreSaver() {
        super(1);
    }

    public final void save(SaltoToken token) {
        // Determine expiry date based on expires in seconds
        Calendar calendar = Calendar.getInstance();
        Long expiresIn = token.getExpiresIn();
        // Example: expiresIn 3600 moves the calendar one hour past the current time.
        calendar.add(Calendar.SECOND, expiresIn != null ? (int) expiresIn.longValue() : 0);
        Date time = calendar.getTime();
        // A copy$default mask of 63 takes the first six fields from the token, so only the seventh
        // is set to the computed time.
        AppPreferences.INSTANCE.getSaltoToken().store(
          SaltoToken.copy$default(token, null, null, null, null, null, null, time, 63, null)
        );
    }

    @Override
    public Object invoke(Object o) {
        save((SaltoToken) o);
        return Unit.INSTANCE;
    }
}
