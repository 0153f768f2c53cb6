/*
 * A Realm row for one notification category, built from the DTO's category, with each DTO option
 * converted to a NotificationOption row.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A category of a beta preferences group, with its options. */
public class NotificationCategory extends RealmObject {

    private String remoteId;
    private String name;
    private RealmList<NotificationOption> options;

    /**
     * Realm uses this no-argument constructor for the rows it reads.
     */
    public NotificationCategory() {
    }

    NotificationCategory(NotificationPreferencesDto.Category dto) {
        remoteId = dto.getId();
        name = dto.getName();
        options = new RealmList<>();
        // Null DTO options leave an empty list, not null.
        if (dto.getOptions() != null) {
            for (NotificationPreferencesDto.Option option : dto.getOptions()) {
                options.add(new NotificationOption(option));
            }
        }
    }

    public String getRemoteId() { return remoteId; }
    public String getName() { return name; }
    public RealmList<NotificationOption> getOptions() { return options; }
}
