package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionDocument;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

/**
 * Finishes submitInstruction after the document upload: it records the uploaded file, then either
 * asks for an attribute value or persists.
 */
final class DocumentUploadCallback extends zl4 implements Function1 {
    final FrontDeskInstruction instruction;
    final FrontDeskInstructionEditPresenter presenter;
    /**
     * Carried through so the quick add event is logged only after the upload.
     */
    final boolean quickAdd;

    DocumentUploadCallback(FrontDeskInstruction instruction, FrontDeskInstructionEditPresenter presenter, boolean quickAdd) {
        super(1);
        this.instruction = instruction;
        this.presenter = presenter;
        this.quickAdd = quickAdd;
    }

    /**
     * The file id and URL go onto the instruction's document, which is the one attached before
     * upload.
     */
    public final void applyDocument(UploadResult uploadedFile) {
        FrontDeskInstructionDocument document = instruction.getDocument();
        if (document != null) {
            document.setFileId(uploadedFile.getFileId());
        }
        document = instruction.getDocument();
        if (document != null) {
            document.setFileUrl(uploadedFile.getFileUrl());
        }
        FrontDeskInstructionType type = instruction.getType();
        if (type != null) {
            Integer attributeTypeId = type.getAttributeTypeId();
            // STRING and BOOLEAN types stop here for attribute input, the same as in
            // submitInstruction. The flag is true only for a null instructionId.
            if (attributeTypeId != null && attributeTypeId.intValue() == AttributeType.STRING.getId()) {
                presenter.getView().showAttributeInput(instruction,
                        FrontDeskInstructionEditPresenter.access$getInstructionId$p(presenter) == null);
                return;
            }
        }
        type = instruction.getType();
        if (type != null) {
            Integer attributeTypeId = type.getAttributeTypeId();
            if (attributeTypeId != null && attributeTypeId.intValue() == AttributeType.BOOLEAN.getId()) {
                presenter.getView().showAttributeInput(instruction,
                        FrontDeskInstructionEditPresenter.access$getInstructionId$p(presenter) == null);
                return;
            }
        }
        if (quickAdd) {
            ResourceUtils.logEvent$default(ResourceUtils.getAnalytics(), "Quick_Add_Instruction", null, 2, null);
        }
        FrontDeskInstructionEditPresenter.access$persistInstruction(presenter);
    }

    @Override
    public Object invoke(Object o) {
        applyDocument((UploadResult) o);
        return Unit.INSTANCE;
    }
}
