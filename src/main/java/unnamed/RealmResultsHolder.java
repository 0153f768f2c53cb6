package unnamed;

import java.util.List;

/** The server's list of front-desk instruction types. */
public class RealmResultsHolder {
    @com.google.gson.annotations.SerializedName("value")
    private List<InstructionTypeEntity> instructions;

    /** The rows are InstructionTypeEntity, the name FrontDeskInstructionRepository reads them by. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public List<FrontDeskInstructionEntity> getInstructions() { return (List) instructions; }
}
