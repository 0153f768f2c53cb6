/*
 * Stores a fetched user's id in app preferences, skipping the write when the id is null. It
 * returns Unit to fit the login chain's map step.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class UserStorer extends zl4<Unit> implements Function1<SaltoUser, Unit> {
    public static final UserStorer INSTANCE = new UserStorer();

    UserStorer() {
        super(1);
    }

    @Override
    public final Unit invoke(SaltoUser user) {
        String userId = user.getId();
        if (userId != null) {
            AppPreferences.INSTANCE.getSaltoUserId().store(userId);
        }
        return Unit.INSTANCE;
    }
}
