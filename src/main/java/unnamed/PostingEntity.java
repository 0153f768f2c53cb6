/*
 * Stores one bulletin board posting in Realm. The no-argument constructor is there for Realm, and
 * the other builds a posting the user wrote on this device. The posting holds its photo and
 * comment rows through two lists. deleteChildren removes those rows but not the posting, so a
 * caller deleting a posting runs it first, inside the same write transaction; Realm does not
 * cascade, so skipping it would leave the child rows behind.
 */
package unnamed;

import java.util.Date;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A bulletin board posting row with its photos and comments. categoryRemoteId is the category as
 * the server names it, categoryLocalId the stored category row. isCreated marks a posting made
 * here and not yet sent, isUpdated an edit not yet sent.
 */
public class PostingEntity extends RealmObject implements RemoteEntity {
    /**
     * Each new instance gets a fresh random UUID as its key, including ones Realm builds.
     * assignLocalId and setLocalId both replace it.
     */
    @PrimaryKey
    private String localId = java.util.UUID.randomUUID().toString();
    /**
     * Stays null for a posting built from a BulletinBoardPosting until setRemoteId is called.
     */
    private String remoteId;
    private String categoryRemoteId;
    private String categoryLocalId;
    private String title;
    private String description;
    private String price;
    private String contactName;
    private String contactEmail;
    private String contactPhone;
    private boolean showName;
    private boolean showEmail;
    private boolean showPhone;
    private Date expireDate;
    /**
     * Has no setter. It is set only by the posting constructor; rows read back keep their stored
     * date.
     */
    private Date postDate;
    /**
     * Both lists are null on a posting built here until setPhotos or setComments is called, which
     * is why deleteChildren checks them.
     */
    private RealmList<PhotoEntity> photos;
    private RealmList<CommentEntity> comments;
    private boolean isCreated;
    private boolean isUpdated;

    public PostingEntity() {
    }

    /** A posting made on this device: created, dated now, in the posting's category. */
    public PostingEntity(BulletinBoardPosting posting) {
        // Only the fields below are copied. remoteId, categoryRemoteId, photos and comments stay
        // null.
        this.title = posting.getTitle();
        this.description = posting.getDescription();
        this.price = posting.getPrice();
        this.contactName = posting.getContactName();
        this.contactEmail = posting.getContactEmail();
        this.contactPhone = posting.getContactPhone();
        this.showName = posting.getShowName();
        this.showEmail = posting.getShowEmail();
        this.showPhone = posting.getShowPhone();
        this.expireDate = posting.getExpireDate();
        // The device clock at construction, not a date taken from the posting.
        this.postDate = new Date();
        // A posting with no category gives a null categoryLocalId instead of throwing. The
        // category is kept only by its local id.
        this.categoryLocalId = posting.getCategory() != null ? posting.getCategory().getLocalId() : null;
        // isCreated is true and isUpdated false, so this is marked as a new posting rather than an
        // edit.
        this.isCreated = true;
    }

    /** Deletes the stored photos and comments of this posting (inside a write transaction). */
    public void deleteChildren() {
        // deleteAllFromRealm removes the rows from the database as well as from the list.
        if (photos != null) {
            photos.deleteAllFromRealm();
        }
        if (comments != null) {
            comments.deleteAllFromRealm();
        }
    }

    /**
     * Does the same as setLocalId.
     */
    public void assignLocalId(String localId) { this.localId = localId; }
    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    public void setRemoteId(String remoteId) { this.remoteId = remoteId; }
    /**
     * Returns the same remoteId as getRemoteId.
     */
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    @Override public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { this.isUpdated = updated; }
    public boolean isCreated() { return isCreated; }
    public void setCreated(boolean created) { this.isCreated = created; }
    public String getCategoryRemoteId() { return categoryRemoteId; }
    public void setCategoryRemoteId(String categoryRemoteId) { this.categoryRemoteId = categoryRemoteId; }
    public String getCategoryLocalId() { return categoryLocalId; }
    public void setCategoryLocalId(String categoryLocalId) { this.categoryLocalId = categoryLocalId; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public String getPrice() { return price; }
    public void setPrice(String price) { this.price = price; }
    public String getContactName() { return contactName; }
    public void setContactName(String contactName) { this.contactName = contactName; }
    public String getContactEmail() { return contactEmail; }
    public void setContactEmail(String contactEmail) { this.contactEmail = contactEmail; }
    public String getContactPhone() { return contactPhone; }
    public void setContactPhone(String contactPhone) { this.contactPhone = contactPhone; }
    public boolean getShowName() { return showName; }
    public void setShowName(boolean showName) { this.showName = showName; }
    public boolean getShowEmail() { return showEmail; }
    public void setShowEmail(boolean showEmail) { this.showEmail = showEmail; }
    public boolean getShowPhone() { return showPhone; }
    public void setShowPhone(boolean showPhone) { this.showPhone = showPhone; }
    public Date getExpireDate() { return expireDate; }
    public void setExpireDate(Date expireDate) { this.expireDate = expireDate; }
    public Date getPostDate() { return postDate; }
    public RealmList<PhotoEntity> getPhotos() { return photos; }
    public void setPhotos(RealmList<PhotoEntity> photos) { this.photos = photos; }
    public RealmList<CommentEntity> getComments() { return comments; }
    public void setComments(RealmList<CommentEntity> comments) { this.comments = comments; }
}
