package unnamed;

/** What deleteAttachment sends and gets back: which attachment of which request to remove. */
public final class AttachmentDeleteRequest {
    private final String id;
    private final String requestId;

    public AttachmentDeleteRequest(String attachmentRemoteId, String requestRemoteId) {
        this.id = attachmentRemoteId;
        this.requestId = requestRemoteId;
    }
}
