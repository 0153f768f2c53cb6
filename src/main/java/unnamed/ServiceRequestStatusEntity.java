package unnamed;

import io.realm.RealmObject;
import kotlin.jvm.internal.DefaultConstructorMarker;

/** A service request's status as the server names it; "1" is the status of a new request. */
public class ServiceRequestStatusEntity extends RealmObject {
    private String remoteId;
    private String name;

    public ServiceRequestStatusEntity() {
    }

    /**
     * Kotlin's defaults constructor: bit 1 of mask leaves name null; the flags and the last value
     * (bits 2-4) are not kept for a status.
     */
    public ServiceRequestStatusEntity(String remoteId, String name, boolean isCreated, boolean isUpdated, String localId, int mask, DefaultConstructorMarker marker) {
        this.remoteId = remoteId;
        this.name = (mask & 2) != 0 ? null : name;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }
}
