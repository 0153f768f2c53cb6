package unnamed;

import java.util.List;

/** An action (comment) on a request as the server sends it. */
public final class RemoteAction {
    private String id;
    private List<RemoteAttachment> attachments;
    private String text;
    private String postDate;
    private String author;

    public String getId() { return id; }
    public List<RemoteAttachment> getAttachments() { return attachments; }
    public String getText() { return text; }
    public String getPostDate() { return postDate; }
    public String getAuthor() { return author; }
}
