package unnamed;

import kotlin.jvm.functions.Function1;

final class UserStorer extends zl4<nc9> implements Function1<SaltoUser, nc9> {
    public static final UserStorer INSTANCE = new UserStorer();

    UserStorer() {
        super(1);
    }

    @Override
    public final nc9 invoke(SaltoUser user) {
        String userId = user.getId();
        // A user without an id leaves any previously stored user id untouched.
        if (userId != null) {
            AppPreferences.INSTANCE.getSaltoUserId().store(userId);
        }
        return nc9.a;
    }
}
