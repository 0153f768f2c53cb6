package unnamed;

/** The server's answer to an upload: the stored item's id (an instruction, or a blob with its url). */
public class ResourceData {
    private String id;
    private String url;

    public String getId() { return id; }
    public String getUrl() { return url; }
}
