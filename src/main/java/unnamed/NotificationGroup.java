/*
 * A Realm row for one preferences group, built from the DTO group by converting its categories,
 * and in turn their options, into Realm rows.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;

/** A group of the beta preferences (one per delivery channel: email, sms), with its categories. */
public class NotificationGroup extends RealmObject {

    private String remoteId;
    private RealmList<NotificationCategory> categories;

    public NotificationGroup() {
    }

    NotificationGroup(NotificationPreferencesDto.Group dto) {
        remoteId = dto.getId();
        categories = new RealmList<>();
        // Null DTO categories give an empty list, so groups built here never return null
        // categories.
        if (dto.getCategories() != null) {
            for (NotificationPreferencesDto.Category category : dto.getCategories()) {
                categories.add(new NotificationCategory(category));
            }
        }
    }

    public String getRemoteId() { return remoteId; }
    public RealmList<NotificationCategory> getCategories() { return categories; }
}
