/*
 * Copies a RealmRequest's fields into final fields, together with the unit and property ids the
 * caller passes.
 */
package unnamed;

/** What createRequest sends: the request made here, for the occupant's unit and property. */
public final class NewRequestBody {
    private final String unitId;
    private final String propertyId;
    private final RemoteRef category;
    private final String description;
    private final String urgency;
    private final String phone;
    private final String accessInstructions;
    private final String preferredTime;
    private final String location;
    private final String status;

    public NewRequestBody(String unitId, String propertyId, RealmRequest request) {
        this.unitId = unitId;
        this.propertyId = propertyId;
        // The category is sent as a RemoteRef wrapping the request's category remote id, not as a
        // bare id.
        this.category = new RemoteRef(request.getCategoryRemoteId());
        this.description = request.getDescription();
        this.urgency = request.getUrgency();
        this.phone = request.getPhone();
        this.accessInstructions = request.getAccessInstructions();
        this.preferredTime = request.getPreferredTime();
        this.location = request.getLocation();
        this.status = request.getStatus();
    }
}
