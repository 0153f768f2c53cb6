/*
 * Error handler that the presenter uses for instruction loading and URI resolution. It accepts any
 * Throwable and does nothing, so those failures stay silent.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class NoOpThrowableHandler extends zl4 implements Function1 {
    public static final NoOpThrowableHandler instance = new NoOpThrowableHandler();

    NoOpThrowableHandler() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        invoke((Throwable) o);
        return Unit.INSTANCE;
    }

    public final void invoke(Throwable throwable) {
    }
}
