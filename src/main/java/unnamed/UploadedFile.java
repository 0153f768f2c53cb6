package unnamed;

/** An upload slot of the users service: the file's id and storage path, and where to send it. */
public final class UploadedFile {
    private String id;
    private String path;
    private String uploadUrl;

    public String getId() { return id; }
    public String getPath() { return path; }
    public String getUploadUrl() { return uploadUrl; }
}
