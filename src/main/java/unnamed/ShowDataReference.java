package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;

import kotlin.jvm.functions.Function1;

/**
 * Forwards each loaded instruction to the presenter's showData.
 */
final class ShowDataReference extends ed3 implements Function1 {
    ShowDataReference(Object p) {
        super(1, p, FrontDeskInstructionEditPresenter.class, "showData", "showData(Lcom/welravia/mainapp/instructions/model/FrontDeskInstruction;)V", 0);
    }

    @Override
    public Object invoke(Object o) {
        onInstructionLoaded((FrontDeskInstruction) o);
        return nc9.a;
    }

    /**
     * The receiver is the presenter given to the constructor.
     */
    public final void onInstructionLoaded(FrontDeskInstruction p0) {
        ((FrontDeskInstructionEditPresenter) receiver).showData(p0);
    }
}
