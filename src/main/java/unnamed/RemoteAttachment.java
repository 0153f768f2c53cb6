/*
 * Carries one server-side file of a request, read from the server's JSON: its id, owner, download
 * url, title, content type and creation date, all as strings.
 */
package unnamed;

/** A file the server holds for a request. */
public final class RemoteAttachment {
    private String id;
    private String ownerId;
    private String url;
    private String title;
    private String contentType;
    private String createDate;

    public String getId() { return id; }
    public String getOwnerId() { return ownerId; }
    public String getUrl() { return url; }
    public String getTitle() { return title; }
    public String getContentType() { return contentType; }
    public String getCreateDate() { return createDate; }
}
