/*
 * Holds the body updateRequest sends and gets back for a request the server already holds. The
 * constructor copies the editable fields of a RealmRequest and its remote id. createDate and
 * attachments are not sent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/** What updateRequest sends and gets back: the edited fields of a request the server holds. */
public final class RequestCreateBody {
    /**
     * Gson writes the remote id under the JSON key "id".
     */
    @SerializedName("id")
    private final String requestId;
    private final RemoteRef category;
    private final String description;
    private final String urgency;
    private final String phone;
    private final String accessInstructions;
    private final String preferredTime;
    private final String location;
    private final String status;
    private final String closeDate;

    public RequestCreateBody(RealmRequest request) {
        this.requestId = request.getRemoteId();
        // Always wraps the id in a RemoteRef, so a request with a null category remote id still
        // sends a reference whose id is null.
        this.category = new RemoteRef(request.getCategoryRemoteId());
        this.description = request.getDescription();
        this.urgency = request.getUrgency();
        this.phone = request.getPhone();
        this.accessInstructions = request.getAccessInstructions();
        this.preferredTime = request.getPreferredTime();
        this.location = request.getLocation();
        this.status = request.getStatus();
        this.closeDate = request.getCloseDate();
    }

    public String getRequestId() { return requestId; }
    public String getStatus() { return status; }
}
