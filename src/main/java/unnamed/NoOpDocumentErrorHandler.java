/*
 * Holds one shared handler that accepts a Throwable and ignores it. The generic invoke casts its
 * argument and returns Unit.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class NoOpDocumentErrorHandler extends zl4 implements Function1 {
    public static final NoOpDocumentErrorHandler instance = new NoOpDocumentErrorHandler();

    NoOpDocumentErrorHandler() {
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
