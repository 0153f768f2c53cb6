package unnamed;

import java.util.List;

/** The server's list of front-desk instructions. */
public class InstructionsWrapper {
    @com.google.gson.annotations.SerializedName("value")
    private List<InstructionEntity> instructions;

    public List<InstructionEntity> getInstructions() { return instructions; }
}
