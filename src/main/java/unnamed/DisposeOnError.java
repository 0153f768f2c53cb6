/*
 * Error callback that ignores the throwable it receives and disposes the held disposable; invoke
 * casts its argument to Throwable and forwards to v.
 */
package unnamed;

import kotlin.Unit;

public final class DisposeOnError extends qd4 {
    private final ld2 disposable;

    @Override
    public Object invoke(Object obj) {
        v((Throwable) obj);
        return Unit.INSTANCE;
    }

    public DisposeOnError(ld2 disposable) {
        this.disposable = disposable;
    }

    @Override
    public void v(Throwable it) {
        this.disposable.dispose();
    }
}
