/*
 * Stores the old-model preferences as a Realm row: one contact plus separate delivery and alert
 * channel lists, each replaced whole through its setter. The old web service reads and uploads
 * this same type. As a RemoteEntity it reports remoteId as its server identifier, while localId, a
 * UUID made on the device, stays the primary key.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** The resident's notification preferences of the old model: a contact and delivery and alert types. */
public class NotificationPreferencesRealm extends RealmObject implements RemoteEntity {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private ContactRealm contact;
    private RealmList<ChannelPreferenceRealm> deliveryChannels;
    private RealmList<ChannelPreferenceRealm> alertChannels;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * No-argument constructor from which Realm creates rows. Every field but localId starts null
     * or false until a setter or Realm fills it.
     */
    public NotificationPreferencesRealm() {
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public ContactRealm getContact() { return contact; }
    public void setContact(ContactRealm contact) { this.contact = contact; }
    public RealmList<ChannelPreferenceRealm> getDeliveryChannels() { return deliveryChannels; }
    public void setDeliveryChannels(RealmList<ChannelPreferenceRealm> deliveryChannels) { this.deliveryChannels = deliveryChannels; }
    public RealmList<ChannelPreferenceRealm> getAlertChannels() { return alertChannels; }
    public void setAlertChannels(RealmList<ChannelPreferenceRealm> alertChannels) { this.alertChannels = alertChannels; }
}
