package unnamed;

/** Asks the server for an upload slot for a file of this name. */
public final class UploadDataRequest {
    private final String fileName;

    public UploadDataRequest(String fileName) {
        this.fileName = fileName;
    }
}
