package unnamed;

import io.realm.RealmObject;

/**
 * A building module as stored in Realm. remoteId is the module type's id as text; iconPath and
 * appPath come from the server; syncFailed is set when the module's last sync failed.
 */
public class ModuleEntity extends RealmObject {

    private String remoteId;

    private String name;

    private String iconPath;

    private String appPath;

    private Integer sortOrder;

    private boolean syncFailed;

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getName() {
        return name;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getAppPath() {
        return appPath;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public boolean getSyncFailed() {
        return syncFailed;
    }

    public void setSyncFailed(boolean syncFailed) {
        this.syncFailed = syncFailed;
    }
}
