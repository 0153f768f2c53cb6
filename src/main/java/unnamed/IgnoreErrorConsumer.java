/*
 * A singleton Function1 that takes a Throwable and does nothing with it. The login presenter uses
 * it as the error callback for the one-time sign-in token request.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class IgnoreErrorConsumer extends zl4 implements Function1 {
    public static final IgnoreErrorConsumer INSTANCE = new IgnoreErrorConsumer();

    IgnoreErrorConsumer() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable throwable) {
        // Ignore
    }
}
