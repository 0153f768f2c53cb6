/*
 * Realm row for one comment, exposed to sync code through RemoteEntity. Each instance starts with
 * its own random localId. A locally written comment is built from a BulletinBoardComment, and its
 * remote id, posting remote id and category ids stay null until the setters fill them.
 * getRemoteEntityIdentifier returns the remoteId, so the row has no remote identity before that
 * point.
 */
package unnamed;

import java.util.Date;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A comment row of a bulletin board posting. It names its posting by remote id (as the server
 * sends it) and by local id (the row it hangs on); isCreated marks a comment written here and not
 * yet sent.
 */
public class CommentEntity extends RealmObject implements RemoteEntity {
    /**
     * The initializer gives each new instance a fresh UUID, including instances made through the
     * no-argument constructor. assignLocalId and setLocalId both overwrite it.
     */
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    private String remoteId;
    private String postingRemoteId;
    private String postingLocalId;
    private String categoryRemoteId;
    private String categoryLocalId;
    private String text;
    private String authorName;
    private Date postDate;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * Realm needs this constructor; it still gets a random localId from the field initializer.
     */
    public CommentEntity() {
    }

    /** A comment written on this device: created, dated now. */
    public CommentEntity(BulletinBoardComment comment) {
        // Only the posting's local id is copied; postingRemoteId and both category ids start as
        // null.
        this.postingLocalId = comment.getPostingLocalId();
        this.text = comment.getText();
        this.authorName = comment.getAuthorName();
        // When the comment has no date, the time this row is built is used.
        this.postDate = comment.getPostDate() != null ? comment.getPostDate() : new Date();
        // isUpdated keeps its default of false, so a new comment counts as created, not updated.
        this.isCreated = true;
    }

    /**
     * Does the same as setLocalId, which the RemoteEntity interface requires.
     */
    public void assignLocalId(String localId) { this.localId = localId; }
    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    /**
     * Returns null until setRemoteId has stored the server's id.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { this.isCreated = created; }
    public String getPostingRemoteId() { return postingRemoteId; }
    public void setPostingRemoteId(String postingRemoteId) { this.postingRemoteId = postingRemoteId; }
    public String getPostingLocalId() { return postingLocalId; }
    public void setPostingLocalId(String postingLocalId) { this.postingLocalId = postingLocalId; }
    public String getCategoryRemoteId() { return categoryRemoteId; }
    public void setCategoryRemoteId(String categoryRemoteId) { this.categoryRemoteId = categoryRemoteId; }
    public String getCategoryLocalId() { return categoryLocalId; }
    public void setCategoryLocalId(String categoryLocalId) { this.categoryLocalId = categoryLocalId; }
    public String getText() { return text; }
    public String getAuthorName() { return authorName; }
    public Date getPostDate() { return postDate; }
}
