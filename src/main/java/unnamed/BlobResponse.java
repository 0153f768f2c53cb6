package unnamed;

/** Blob storage's answer to an upload or a metadata change. */
public final class BlobResponse {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
