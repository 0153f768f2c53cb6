/*
 * Error handler for the type lookup started by the broadcast. Errors are dropped, so a failed
 * lookup leaves the instruction's type unchanged.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class NoOpTypeErrorHandler extends zl4 implements Function1 {
    public static final NoOpTypeErrorHandler instance = new NoOpTypeErrorHandler();

    NoOpTypeErrorHandler() {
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
