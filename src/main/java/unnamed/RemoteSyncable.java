package unnamed;

/** The name FrontDeskInstructionRepository gives RemoteEntity, for the rows it merges. */
public interface RemoteSyncable extends RemoteEntity {
}
