/*
 * Declares getters and setters for an entity's local id, remote id and created and updated flags,
 * in plain form and in realmGet$ and realmSet$ form.
 */
package unnamed;

public interface RealmEntityAccessors {
    void setLocalId(String str);

    String getRemoteId();

    boolean realmGet$isCreated();

    boolean realmGet$isUpdated();

    String realmGet$localId();

    String realmGet$remoteId();

    void realmSet$isCreated(boolean z);

    void realmSet$isUpdated(boolean z);

    void realmSet$localId(String str);

    void realmSet$remoteId(String str);

    void setRemoteIdAlt(String str);

    String getLocalIdAlt();
}
