package unnamed;

/** An upload slot: the blob id the server will know the file by and the URL to send it to. */
public final class UploadData {
    private String blobId;
    private String uploadUrl;

    public String getBlobId() { return blobId; }
    public String getUploadUrl() { return uploadUrl; }
}
