package unnamed;

/** Asks the users service for an upload slot for a file of this name and size. */
public final class UploadRequest {
    private final String fileName;
    private final long size;

    public UploadRequest(String fileName, long size) {
        this.fileName = fileName;
        this.size = size;
    }
}
