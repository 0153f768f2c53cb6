/*
 * A Realm row for the user's avatar. LocalUser creates one when the server reports an avatar id,
 * and callers can also build one through the full or default-arguments constructors. Setters
 * change the remote id, the local and storage paths and the created, updated and deleted flags
 * after construction.
 */
package unnamed;

import java.util.UUID;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The user's avatar: the picked file (localPath) until it is uploaded, then the server's file id
 * (remoteId) and storage path; created/updated/deleted mark what is still to be pushed.
 */
public class LocalUserAvatar extends RealmObject {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isUpdated;
    private boolean isCreated;
    private boolean isDeleted;
    private String localPath;
    private String storagePath;

    public LocalUserAvatar() {
    }

    public LocalUserAvatar(String localId, String remoteId, boolean isUpdated, boolean isCreated, boolean isDeleted, String localPath,
            String storagePath) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.isUpdated = isUpdated;
        this.isCreated = isCreated;
        this.isDeleted = isDeleted;
        this.localPath = localPath;
        this.storagePath = storagePath;
    }

    /** Kotlin default-arguments form: a set bit leaves that parameter at its default (bit 0: a new UUID). */
    public LocalUserAvatar(String localId, String remoteId, boolean isUpdated, boolean isCreated, boolean isDeleted, String localPath,
            String storagePath, int mask, DefaultConstructorMarker marker) {
        // Beyond bit 0, bits 1, 5 and 6 give null, and bits 2 to 4 give false for isUpdated,
        // isCreated and isDeleted in that order. For example, mask 5 sets bits 0 and 2, which
        // gives a new UUID and isUpdated false and keeps the other arguments.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) != 0 ? null : remoteId, (mask & 4) == 0 && isUpdated,
                (mask & 8) == 0 && isCreated, (mask & 16) == 0 && isDeleted, (mask & 32) != 0 ? null : localPath,
                (mask & 64) != 0 ? null : storagePath);
    }

    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    /**
     * Set together with storagePath once the server knows the file, while localPath still holds
     * the picked file unless it is cleared.
     */
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { isCreated = created; }
    public boolean isDeleted() { return isDeleted; }
    /**
     * Deletion only sets the flag; nothing in this class removes the row from Realm.
     */
    public void setDeleted(boolean deleted) { isDeleted = deleted; }
    public String getLocalPath() { return localPath; }
    public void setLocalPath(String localPath) { this.localPath = localPath; }
    public String getStoragePath() { return storagePath; }
    public void setStoragePath(String storagePath) { this.storagePath = storagePath; }
}
