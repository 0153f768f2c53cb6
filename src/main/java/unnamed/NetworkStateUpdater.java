/*
 * Adapts FrontDeskInstructionsView.updateNetworkState to a Kotlin Function1: each boxed Boolean
 * received is unboxed and forwarded to the view given to the constructor, and Unit is returned.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

final class NetworkStateUpdater extends FunctionReferenceImpl implements Function1 {
    NetworkStateUpdater(Object view) {
        super(1, view, FrontDeskInstructionsView.class, "updateNetworkState", "updateNetworkState(Z)V", 0);
    }

    @Override
    public Object invoke(Object value) {
        boolean p1 = ((Boolean)value).booleanValue();
        this.invoke(p1);
        return Unit.INSTANCE;
    }

    public final void invoke(boolean p1) {
        ((FrontDeskInstructionsView)this.receiver).updateNetworkState(p1);
    }
}
