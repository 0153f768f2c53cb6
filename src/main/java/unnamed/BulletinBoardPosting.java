/*
 * Holds one posting for the screens, built in one of four ways: with every field given, through
 * the Kotlin default-argument constructor, as a new posting from the edit form, or from a stored
 * PostingEntity. The entity path converts photos and comments with the static helpers below.
 * Category is the only mutable field; the entity constructor leaves it null for a later
 * setCategory call. The new-posting constructor marks the posting created and unsynced and derives
 * each show flag from its contact value.
 */
package unnamed;

import com.welravia.mainapp.core.model.Photo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A bulletin board posting as the screens show and edit it, with its category, photos and
 * comments. isSynced is false while the posting, an edit of it or one of its comments waits to be
 * sent.
 */
public final class BulletinBoardPosting {
    private final boolean isSynced;
    private final String localId;
    private final String remoteId;
    /**
     * This field is not final so the category can be attached after building from an entity, which
     * passes null here.
     */
    private BulletinBoardCategory category;
    private final boolean showName;
    private final boolean showEmail;
    private final boolean showPhone;
    private final String title;
    private final String description;
    private final String price;
    private final String contactName;
    private final String contactEmail;
    private final String contactPhone;
    private final Date expireDate;
    private final boolean isCreated;
    private final boolean isUpdated;
    private final Date postDate;
    private final List<Photo> photos;
    private final List<BulletinBoardComment> comments;

    public BulletinBoardPosting(boolean isSynced, String localId, String remoteId, BulletinBoardCategory category,
                                boolean showName, boolean showEmail, boolean showPhone, String title, String description,
                                String price, String contactName, String contactEmail, String contactPhone, Date expireDate,
                                boolean isCreated, boolean isUpdated, Date postDate, List<Photo> photos,
                                List<BulletinBoardComment> comments) {
        this.isSynced = isSynced;
        this.localId = localId;
        this.remoteId = remoteId;
        this.category = category;
        this.showName = showName;
        this.showEmail = showEmail;
        this.showPhone = showPhone;
        this.title = title;
        this.description = description;
        this.price = price;
        this.contactName = contactName;
        this.contactEmail = contactEmail;
        this.contactPhone = contactPhone;
        this.expireDate = expireDate;
        this.isCreated = isCreated;
        this.isUpdated = isUpdated;
        this.postDate = postDate;
        this.photos = photos;
        this.comments = comments;
    }

    /**
     * Kotlin default-argument constructor: each set bit of mask (bit i = parameter i) takes its
     * default: false, null, or an empty list for photos and comments.
     */
    public BulletinBoardPosting(boolean isSynced, String localId, String remoteId, BulletinBoardCategory category,
                                boolean showName, boolean showEmail, boolean showPhone, String title, String description,
                                String price, String contactName, String contactEmail, String contactPhone, Date expireDate,
                                boolean isCreated, boolean isUpdated, Date postDate, List<Photo> photos,
                                List<BulletinBoardComment> comments, int mask, DefaultConstructorMarker marker) {
        // Bit i matches parameter i in order. Bits 0, 4, 5, 6, 14 and 15 cover the booleans and
        // force them false, and bits 17 and 18 replace photos and comments with new empty lists.
        // For example, mask 3 gives isSynced false and a null localId, leaving the rest unchanged.
        this((mask & 1) == 0 && isSynced, (mask & 2) != 0 ? null : localId, (mask & 4) != 0 ? null : remoteId,
                (mask & 8) != 0 ? null : category, (mask & 16) == 0 && showName, (mask & 32) == 0 && showEmail,
                (mask & 64) == 0 && showPhone, (mask & 128) != 0 ? null : title, (mask & 256) != 0 ? null : description,
                (mask & 512) != 0 ? null : price, (mask & 1024) != 0 ? null : contactName,
                (mask & 2048) != 0 ? null : contactEmail, (mask & 4096) != 0 ? null : contactPhone,
                (mask & 8192) != 0 ? null : expireDate, (mask & 16384) == 0 && isCreated, (mask & 32768) == 0 && isUpdated,
                (mask & 65536) != 0 ? null : postDate, (mask & 131072) != 0 ? new ArrayList<>() : photos,
                (mask & 262144) != 0 ? new ArrayList<>() : comments);
    }

    /** A new posting as the posting screen fills it in (not yet stored: no local id). */
    public BulletinBoardPosting(BulletinBoardCategory category, String title, String description, String price,
                                String contactName, String contactEmail, String contactPhone, Date expireDate, List<Photo> photos) {
        // Each show flag is true exactly when the matching contact value is non-null. isCreated is
        // true and isUpdated is false, and there is no local id, remote id or post date yet.
        // Comments start as an empty list.
        this(false, null, null, category, contactName != null, contactEmail != null, contactPhone != null, title, description,
                price, contactName, contactEmail, contactPhone, expireDate, true, false, null, photos, new ArrayList<>());
    }

    /** The stored posting; its category is looked up by the repository. */
    public BulletinBoardPosting(PostingEntity entity) {
        // The posting counts as synced only if it is neither created nor updated and none of its
        // comments is created. For example, an unchanged posting with one unsent comment gives
        // isSynced false.
        this(!entity.isCreated() && !entity.isUpdated() && !hasCreatedComment(entity), entity.getLocalId(), entity.getRemoteId(), null,
                entity.getShowName(), entity.getShowEmail(), entity.getShowPhone(), entity.getTitle(), entity.getDescription(),
                entity.getPrice(), entity.getContactName(), entity.getContactEmail(), entity.getContactPhone(), entity.getExpireDate(),
                entity.isCreated(), entity.isUpdated(), entity.getPostDate(), photosOf(entity), commentsOf(entity));
    }

    private static boolean hasCreatedComment(PostingEntity entity) {
        // A null comment list is treated as empty, so such a posting has no created comment.
        for (CommentEntity comment : entity.getComments() != null ? entity.getComments() : new ArrayList<CommentEntity>()) {
            // Returns at the first created comment without checking the rest.
            if (comment.isCreated()) {
                return true;
            }
        }
        return false;
    }

    /** A photo waiting to be sent holds its file path; one on the server its address. */
    private static List<Photo> photosOf(PostingEntity entity) {
        List<Photo> photos = new ArrayList<>();
        // A null photo list yields an empty list, never null.
        if (entity.getPhotos() != null) {
            for (PhotoEntity photo : entity.getPhotos()) {
                // A created photo puts the image URL in Photo's second argument; any other photo
                // puts it in the third. The unused slot stays null.
                photos.add(photo.isCreated() ? new Photo(photo.getLocalId(), photo.getImageUrl(), null) : new Photo(photo.getLocalId(), null, photo.getImageUrl()));
            }
        }
        return photos;
    }

    private static List<BulletinBoardComment> commentsOf(PostingEntity entity) {
        List<BulletinBoardComment> comments = new ArrayList<>();
        // A null comment list also yields an empty list. Each entity becomes a
        // BulletinBoardComment whose isSynced is the inverse of its isCreated.
        if (entity.getComments() != null) {
            for (CommentEntity comment : entity.getComments()) {
                comments.add(new BulletinBoardComment(comment));
            }
        }
        return comments;
    }

    public boolean isSynced() { return isSynced; }
    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public BulletinBoardCategory getCategory() { return category; }
    public void setCategory(BulletinBoardCategory category) { this.category = category; }
    public boolean getShowName() { return showName; }
    public boolean getShowEmail() { return showEmail; }
    public boolean getShowPhone() { return showPhone; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPrice() { return price; }
    public String getContactName() { return contactName; }
    public String getContactEmail() { return contactEmail; }
    public String getContactPhone() { return contactPhone; }
    public Date getExpireDate() { return expireDate; }
    public boolean isCreated() { return isCreated; }
    public boolean isUpdated() { return isUpdated; }
    public Date getPostDate() { return postDate; }
    public List<Photo> getPhotos() { return photos; }
    public List<BulletinBoardComment> getComments() { return comments; }
}
