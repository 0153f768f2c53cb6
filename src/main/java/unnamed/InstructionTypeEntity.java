package unnamed;

/**
 * The name FrontDeskInstructionRepository gives the instruction type row (FrontDeskInstructionEntity):
 * the server's type rows are read into it (RealmResultsHolder), so one table answers both names.
 */
public class InstructionTypeEntity extends FrontDeskInstructionEntity {
}
