/*
 * Holds one maintenance request from the server's JSON. RealmRequest copies its fields one for one
 * but keeps only the id of the category reference. RemoteRequestList holds a page of these.
 */
package unnamed;

import java.util.List;

/** A maintenance request as the server sends it, with its actions and their attachments. */
public final class RemoteRequest {
    private String id;
    /**
     * Only a reference; a null one leaves the stored category remote id null.
     */
    private RemoteRef category;
    private String description;
    private String urgency;
    private String phone;
    private String accessInstructions;
    private String preferredTime;
    private String location;
    private String status;
    private String createDate;
    private String closeDate;
    /**
     * The RealmRequest constructor does not copy these actions.
     */
    private List<RemoteAction> actions;

    public String getId() { return id; }
    public RemoteRef getCategory() { return category; }
    public String getDescription() { return description; }
    public String getUrgency() { return urgency; }
    public String getPhone() { return phone; }
    public String getAccessInstructions() { return accessInstructions; }
    public String getPreferredTime() { return preferredTime; }
    public String getLocation() { return location; }
    public String getStatus() { return status; }
    public String getCreateDate() { return createDate; }
    public String getCloseDate() { return closeDate; }
    public List<RemoteAction> getActions() { return actions; }
}
