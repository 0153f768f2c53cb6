/*
 * Stores one category of the older calendar store, including its display colours and icon. As a
 * RemoteEntity it is matched to server rows by remoteId. It never reports a local edit, because
 * isUpdated is always false.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** A calendar category row of the older calendar store, as the server sends it. */
public class CalendarCategoryEntity extends RealmObject implements RemoteEntity, CalendarCategory {
    /**
     * Each new row gets a fresh random UUID, which setLocalId can replace.
     */
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String backgroundColor;
    private String borderColor;
    private String icon;

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public boolean isUpdated() { return false; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public String getName() { return name; }
    public String getBackgroundColor() { return backgroundColor; }
    public String getBorderColor() { return borderColor; }
    public String getIcon() { return icon; }
}
