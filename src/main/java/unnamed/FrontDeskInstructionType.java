package unnamed;

/**
 * The name SyncFrontDeskInstructionsWorker gives the server's instruction type rows
 * (FrontDeskInstructionEntity) it hands from fetchTypes() to saveTypes.
 */
public class FrontDeskInstructionType extends InstructionTypeEntity {
}
