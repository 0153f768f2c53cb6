/*
 * Bound function reference to the presenter's showData. onLoad hands it the loaded instruction on
 * the main thread, and it forwards that instruction to the presenter.
 */
package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.Unit;

final class ShowDataReference extends FunctionReferenceImpl implements Function1 {
    /**
     * Arity 1, the receiver presenter, and showData's name and JVM signature describe the method
     * being referenced.
     */
    ShowDataReference(Object p) {
        super(1, p, FrontDeskInstructionEditPresenter.class, "showData", "showData(Lcom/welravia/mainapp/instructions/model/FrontDeskInstruction;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        onInstructionLoaded((FrontDeskInstruction) o);
        return Unit.INSTANCE;
    }

    /**
     * Casts the bound receiver back to the presenter and calls showData on it.
     */
    public final void onInstructionLoaded(FrontDeskInstruction p0) {
        ((FrontDeskInstructionEditPresenter) receiver).showData(p0);
    }
}
