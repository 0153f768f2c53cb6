/*
 * Sets the presenter's photo-edit permission from a loaded instruction's type. onLoad runs it in
 * doOnSuccess for an existing instruction, so canEditPhoto is ready before showData passes it to
 * showPhoto.
 */
package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

final class InstructionTypeApplier extends zl4 implements Function1 {
    final FrontDeskInstructionEditPresenter presenter;

    InstructionTypeApplier(FrontDeskInstructionEditPresenter presenter) {
        super(1);
        this.presenter = presenter;
    }

    public final void applyType(FrontDeskInstruction instruction) {
        FrontDeskInstructionEditPresenter.access$updatePhotoEditable(presenter, instruction.getType());
    }

    @Override
    public Object invoke(Object o) {
        applyType((FrontDeskInstruction) o);
        return Unit.INSTANCE;
    }
}
