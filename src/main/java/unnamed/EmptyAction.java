/*
 * A shared do-nothing action: invoke returns Unit.INSTANCE. DashboardPresenter gives its instance
 * to the initial home item.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

final class EmptyAction extends zl4 implements Function0 {
    public static final EmptyAction instance = new EmptyAction();

    EmptyAction() {
        super(0);
    }

    @Override
    public Object invoke() {
        invoke_2();
        return Unit.INSTANCE;
    }

    public final void invoke_2() {
    }
}
