package unnamed;

import io.realm.RealmObject;

/** The one stored flag of the announcements' last update: true when it failed. */
public class UpdateStatusEntity extends RealmObject {
    private boolean statusFlag;

    public UpdateStatusEntity() {
    }

    public UpdateStatusEntity(boolean statusFlag) {
        this.statusFlag = statusFlag;
    }

    public boolean getStatusFlag() { return statusFlag; }
}
