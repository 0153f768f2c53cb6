package unnamed;

/** An upload slot the server hands out for a new file: the file's id and the address to upload it to. */
public class PageResponse {
    private String id;
    private String uploadUrl;

    public String getFileId() { return id; }
    public String getFileUrl() { return uploadUrl; }
}
