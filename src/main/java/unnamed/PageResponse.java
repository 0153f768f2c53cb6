package unnamed;

/**
 * An upload slot the server hands out for a new file: the file's id and the address to upload it to.
 * The edit screen takes it as the document's upload result (DocumentUploadCallback), so it is one.
 */
public class PageResponse extends UploadResult {
    private String uploadUrl;

    @Override public String getFileId() { return getId(); }
    @Override public String getFileUrl() { return uploadUrl; }
}
