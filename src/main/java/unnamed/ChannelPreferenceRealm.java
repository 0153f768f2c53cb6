/*
 * Realm row for one notification type's preferences. Every value comes in through the full
 * constructor, and the class exposes only getters, so nothing here changes a field after
 * construction. The row is found and replaced by its localId.
 */
package unnamed;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * One notification type of the old preferences model: whether it is on, the channels chosen and
 * offered (ids joined by ", ") and its frequency id.
 */
public class ChannelPreferenceRealm extends RealmObject {

    /**
     * The key has no default value, so the caller must supply a unique localId. Realm refuses to
     * insert a second row with the same key unless the write is an insert-or-update.
     */
    @PrimaryKey
    private String localId;
    private String typeId;
    private boolean isEnabled;
    private boolean isActive;
    private boolean isDefault;
    private String selectedChannels;
    private String availableChannels;
    private String frequency;

    /**
     * Realm needs a no-argument constructor to build managed rows; every field stays null or false
     * here.
     */
    public ChannelPreferenceRealm() {
    }

    /**
     * Stores the arguments in the order given, without checks, so null strings pass straight
     * through to the getters.
     */
    public ChannelPreferenceRealm(String localId, String typeId, boolean isEnabled, boolean isActive, boolean isDefault, String selectedChannels, String availableChannels, String frequency) {
        this.localId = localId;
        this.typeId = typeId;
        this.isEnabled = isEnabled;
        this.isActive = isActive;
        this.isDefault = isDefault;
        this.selectedChannels = selectedChannels;
        this.availableChannels = availableChannels;
        this.frequency = frequency;
    }

    public String getLocalId() { return localId; }
    public String getTypeId() { return typeId; }
    public boolean isEnabled() { return isEnabled; }
    public boolean isActive() { return isActive; }
    public boolean isDefault() { return isDefault; }
    public String getSelectedChannels() { return selectedChannels; }
    public String getAvailableChannels() { return availableChannels; }
    public String getFrequency() { return frequency; }
}
