/*
 * Stores the whole beta preferences tree as one Realm row, built from the server's DTO with each
 * group converted by NotificationGroup in the server's order. As a RemoteEntity it names itself to
 * the server by remoteId, while localId, a UUID made on the device, is the primary key.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** The resident's beta notification preferences: groups of categories of options. */
public class NotificationPreferenceEntity extends RealmObject implements RemoteEntity {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private RealmList<NotificationGroup> groups;
    private boolean isCreated;
    private boolean isUpdated;

    public NotificationPreferenceEntity() {
    }

    /**
     * Copies only the id and the groups. groups is an empty list, not null, when the server sends
     * none, and both flags start false.
     */
    public NotificationPreferenceEntity(NotificationPreferencesDto dto) {
        remoteId = dto.getId();
        groups = new RealmList<>();
        if (dto.getGroups() != null) {
            for (NotificationPreferencesDto.Group group : dto.getGroups()) {
                groups.add(new NotificationGroup(group));
            }
        }
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public RealmList<NotificationGroup> getGroups() { return groups; }
}
