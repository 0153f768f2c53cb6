package unnamed;

/**
 * The name SyncFrontDeskInstructionsWorker gives the server's instruction rows (InstructionEntity) it
 * hands from FrontDeskInstructionRepository.getInstructions() to syncInstructions.
 */
public class FrontDeskInstruction extends InstructionEntity {
}
