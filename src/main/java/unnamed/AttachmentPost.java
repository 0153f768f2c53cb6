package unnamed;

/** Links an uploaded blob to a request as one of its attachments. */
public final class AttachmentPost {
    private final String blobId;
    private final String requestId;
    private final String title;

    public AttachmentPost(String blobId, RealmAttachment attachment) {
        this.blobId = blobId;
        this.requestId = attachment.getRequestRemoteId();
        this.title = attachment.getFileName();
    }
}
