package unnamed;

import java.util.List;

/** An action (comment) on a request as the server sends it. */
public final class RemoteAction {
    private String id;
    private List<RemoteAttachment> attachments;

    public String getId() { return id; }
    public List<RemoteAttachment> getAttachments() { return attachments; }
}
