package unnamed;

/** What the blob service answers to an upload: the stored blob's id, url and size. */
public class UploadResult extends UploadProgress {
    private String id;
    private String url;
    private long size;

    public String getId() { return id; }
    public String getUrl() { return url; }
    public long getSize() { return size; }

    /** The names the instruction document takes them by. */
    public String getFileId() { return id; }
    public String getFileUrl() { return url; }
}
