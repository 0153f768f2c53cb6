/*
 * Turns the latest instruction list and instruction-type list into an InstructionsState, keeping
 * the instructions as given and setting the flag when any type reports isAvailable(). The shared
 * INSTANCE backs the combiner in the presenter's combineLatest, and the Object overload casts both
 * arguments to List.
 */
package unnamed;

import com.welravia.mainapp.instructions.model.FrontDeskInstruction;
import com.welravia.mainapp.instructions.model.FrontDeskInstructionType;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function2;

final class InstructionsTypesCombiner extends zl4 implements Function2 {
    public static final InstructionsTypesCombiner INSTANCE = new InstructionsTypesCombiner();

    InstructionsTypesCombiner() {
        super(2);
    }

    public final FrontDeskInstructionPresenter.InstructionsState invoke(List<FrontDeskInstruction> instructions, List<FrontDeskInstructionType> types) {
        c34.g(instructions, "instructions");
        c34.g(types, "types");
        Iterator iterator = types.iterator();
        boolean hasInstructionTypes = false;
        // Stops at the first available type; an empty or all-unavailable list leaves the flag
        // false.
        while (iterator.hasNext()) {
            boolean available = ((FrontDeskInstructionType) iterator.next()).isAvailable();
            if (available) {
                hasInstructionTypes = true;
                break;
            }
        }

        return new FrontDeskInstructionPresenter.InstructionsState(instructions, hasInstructionTypes);
    }

    @Override
    public Object invoke(Object instructions, Object types) {
        return this.invoke((List)instructions, (List)types);
    }
}
