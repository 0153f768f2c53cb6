/*
 * The immutable outcome of the front-desk instruction sync, read through SyncResult.isSuccessful.
 * The lists are held with wildcard element types, so lists of subclasses can be passed in. The
 * getters cast them back to the base element type and return the same list objects.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** What the front-desk instructions sync fetched: the types and the instructions, or the error. */
public final class FrontDeskInstructionsSyncResult implements SyncResult {

    private final List<? extends FrontDeskInstructionType> types;
    private final List<? extends FrontDeskInstruction> instructions;
    private final boolean isSuccessful;
    private final Throwable throwable;

    public FrontDeskInstructionsSyncResult(List<? extends FrontDeskInstructionType> types, List<? extends FrontDeskInstruction> instructions, boolean isSuccessful, Throwable throwable) {
        this.types = types;
        this.instructions = instructions;
        this.isSuccessful = isSuccessful;
        this.throwable = throwable;
    }

    /** Kotlin's default-argument form: a set bit of mask gives that argument its default (null, or true). */
    public FrontDeskInstructionsSyncResult(List<? extends FrontDeskInstructionType> types, List<? extends FrontDeskInstruction> instructions, boolean isSuccessful, Throwable throwable, int mask, DefaultConstructorMarker marker) {
        // Each set bit of the mask replaces that argument with its default. Example: mask 12 with
        // isSuccessful false and an error gives isSuccessful true and throwable null, while both
        // lists are kept; mask 0 passes everything through.
        this((mask & 1) != 0 ? null : types, (mask & 2) != 0 ? null : instructions, (mask & 4) != 0 || isSuccessful, (mask & 8) != 0 ? null : throwable);
    }

    /**
     * The cast is unchecked, but every element is a FrontDeskInstructionType or a subclass of it,
     * so reads are sound.
     */
    @SuppressWarnings("unchecked")
    public List<FrontDeskInstructionType> getTypes() {
        return (List<FrontDeskInstructionType>) types;
    }

    @SuppressWarnings("unchecked")
    public List<FrontDeskInstruction> getInstructions() {
        return (List<FrontDeskInstruction>) instructions;
    }

    @Override
    public boolean isSuccessful() {
        return isSuccessful;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
