/*
 * A Realm row for one instruction type, keyed by a local UUID, with its server id given to
 * RemoteEntity callers.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** A front-desk instruction type row of the legacy path: its name, guidance and category code. */
public class InstructionTypeRecord extends RealmObject implements RemoteEntity {
    /**
     * Each new instance starts with a fresh random UUID as its primary key, and setLocalId can
     * replace it.
     */
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String instructions;
    private Integer categoryCode;
    private boolean isCreated;
    private boolean isUpdated;

    public InstructionTypeRecord() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    /**
     * Gives the same value as getRemoteId.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public String getName() { return name; }
    public String getInstructions() { return instructions; }
    /**
     * The boxed Integer comes back as a Number, so a row with no category code returns null.
     */
    public Number getCategoryCode() { return categoryCode; }
}
