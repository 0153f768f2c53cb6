package unnamed;

import java.util.List;

/** The server's list of front-desk instruction types. */
public class RealmResultsHolder {
    @com.google.gson.annotations.SerializedName("value")
    private List<FrontDeskInstructionEntity> instructions;

    public List<FrontDeskInstructionEntity> getInstructions() { return instructions; }
}
