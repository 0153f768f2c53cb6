/*
 * Holds a note typed on the device until ServiceRequestNoteEntity copies it for storage.
 */
package unnamed;

import java.util.UUID;

/** A note the occupant writes on one of their service requests, before it is stored. */
public class ServiceRequestNote {
    /**
     * A new random UUID for each object, so two notes with the same text still get different ids.
     */
    private final String localId = UUID.randomUUID().toString();
    private final String serviceRequestLocalId;
    private final String text;
    private final OccupantProfile occupantProfile;

    public ServiceRequestNote(String serviceRequestLocalId, String text, OccupantProfile occupantProfile) {
        this.serviceRequestLocalId = serviceRequestLocalId;
        this.text = text;
        this.occupantProfile = occupantProfile;
    }

    public String getLocalId() {
        return localId;
    }

    public String getServiceRequestLocalId() {
        return serviceRequestLocalId;
    }

    public String getText() {
        return text;
    }

    public OccupantProfile getOccupantProfile() {
        return occupantProfile;
    }
}
