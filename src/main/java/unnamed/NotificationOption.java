/*
 * Holds one option of a beta notification category as a Realm row, filled from the server's Option
 * by the package-private constructor. The row's primary key is a UUID made on the device, kept
 * apart from the server's remoteId.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.UUID;

/** One switch of a beta category: on or off, its timing and channels; isUpdated marks a local edit. */
public class NotificationOption extends RealmObject {

    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private RealmList<NotificationChannel> channels;
    private boolean isEnabled;
    private String timing;
    private boolean isUpdated;

    public NotificationOption() {
    }

    /**
     * Builds the row from the server's option. channels is always a fresh list, left empty when
     * the server sends none, with each channel name wrapped in a NotificationChannel. isUpdated
     * stays false, so an option just fetched never counts as a local edit.
     */
    NotificationOption(NotificationPreferencesDto.Option dto) {
        remoteId = dto.getId();
        name = dto.getName();
        channels = new RealmList<>();
        if (dto.getChannels() != null) {
            for (String channel : dto.getChannels()) {
                channels.add(new NotificationChannel(channel));
            }
        }
        isEnabled = dto.isEnabled();
        timing = dto.getTiming();
    }

    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public String getName() { return name; }
    public RealmList<NotificationChannel> getChannels() { return channels; }
    public boolean isEnabled() { return isEnabled; }
    public void setEnabled(boolean enabled) { isEnabled = enabled; }
    public String getTiming() { return timing; }
    public void setTiming(String timing) { this.timing = timing; }
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
}
