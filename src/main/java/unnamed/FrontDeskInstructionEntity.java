/*
 * Realm row for a front-desk instruction type. It has a phone-side localId as the primary key and
 * the server's remoteId. Expiration limits are kept as count-and-unit pairs next to the rule
 * string. Through RemoteEntity it exposes the local id, which can be replaced, the server
 * identifier and its isUpdated flag.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A front-desk instruction type row (beta path), as the server lists it: its name, the guidance shown
 * with it and its expiration rule (see FrontDeskInstructionType).
 */
public class FrontDeskInstructionEntity extends RealmObject implements RemoteEntity {
    /**
     * A fresh random id is generated for each new object and serves as the primary key until
     * setLocalId replaces it.
     */
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String instructions;
    private Integer attributeTypeId;
    private String expirationRule;
    /**
     * New rows count as editable and available until the stored values say otherwise.
     */
    private boolean isEditable = true;
    private boolean isAvailable = true;
    /**
     * Integer rather than int, so a missing limit reads as null and not 0. Each count pairs with
     * the unit string that follows it.
     */
    private Integer defaultExpirationCount;
    private String defaultExpirationUnit;
    private Integer maxExpirationCount;
    private String maxExpirationUnit;
    /**
     * Both flags start false. Only isUpdated is part of the RemoteEntity contract.
     */
    private boolean isCreated;
    private boolean isUpdated;

    public FrontDeskInstructionEntity() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    /**
     * The same value as getRemoteId, and null until the row has a server id.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public boolean isCreated() { return isCreated; }
    public String getName() { return name; }
    public String getInstructions() { return instructions; }
    public Integer getAttributeTypeId() { return attributeTypeId; }
    public String getExpirationRule() { return expirationRule; }
    public boolean isEditable() { return isEditable; }
    public boolean isAvailable() { return isAvailable; }
    public Integer getDefaultExpirationCount() { return defaultExpirationCount; }
    public String getDefaultExpirationUnit() { return defaultExpirationUnit; }
    public Integer getMaxExpirationCount() { return maxExpirationCount; }
    public String getMaxExpirationUnit() { return maxExpirationUnit; }
}
