/*
 * Holds one comment on a posting, linked to the posting through postingLocalId. It is built from a
 * stored CommentEntity, or as a new comment from only the posting id and the text. isSynced tells
 * whether the comment has reached the server.
 */
package unnamed;

import java.util.Date;

/** A comment on a bulletin board posting as the comments screen shows and writes it. */
public final class BulletinBoardComment {
    private final String localId;
    private final String postingLocalId;
    private final String text;
    private final String authorName;
    private final Date postDate;
    private final boolean isSynced;

    public BulletinBoardComment(String localId, String postingLocalId, String text, String authorName, Date postDate, boolean isSynced) {
        this.localId = localId;
        this.postingLocalId = postingLocalId;
        this.text = text;
        this.authorName = authorName;
        this.postDate = postDate;
        this.isSynced = isSynced;
    }

    /** A new comment on the posting, written by the user. */
    public BulletinBoardComment(String postingLocalId, String text) {
        // A new comment has no local id, author or date yet and counts as not synced.
        this(null, postingLocalId, text, null, null, false);
    }

    public BulletinBoardComment(CommentEntity entity) {
        // isSynced is the inverse of the entity's isCreated, so a row created on the phone and not
        // yet sent gives false.
        this(entity.getLocalId(), entity.getPostingLocalId(), entity.getText(), entity.getAuthorName(), entity.getPostDate(), !entity.isCreated());
    }

    public String getLocalId() { return localId; }
    public String getPostingLocalId() { return postingLocalId; }
    public String getText() { return text; }
    public String getAuthorName() { return authorName; }
    public Date getPostDate() { return postDate; }
    public boolean isSynced() { return isSynced; }
}
