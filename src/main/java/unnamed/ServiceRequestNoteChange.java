package unnamed;

/**
 * The name ServiceRequestSuccessMapper gives a note upload's row: ServiceRequestNoteEntity.
 */
public interface ServiceRequestNoteChange {
}
