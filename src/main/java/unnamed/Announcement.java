/*
 * Turns one AnnouncementEntity into a plain model for the screens. The constructor reads the
 * entity's id, title, body, image URL, link and date span once into final fields, and the getters
 * only hand those values back.
 */
package unnamed;

import com.welravia.mainapp.announcements.model.AnnouncementEntity;

import java.util.Date;

/** A content-creator announcement as the home screen and the announcement screen show it. */
public final class Announcement {
    private final String localId;
    private final String title;
    private final String body;
    private final String imageUrl;
    private final String link;
    private final Date startDate;
    private final Date endDate;

    /**
     * Every field is read from the entity in this one pass, and a null entity throws
     * NullPointerException on the first getter call.
     */
    public Announcement(AnnouncementEntity entity) {
        this.localId = entity.getLocalId();
        this.title = entity.getTitle();
        this.body = entity.getBody();
        this.imageUrl = entity.getImageUrl();
        this.link = entity.getLink();
        this.startDate = entity.getStartDate();
        this.endDate = entity.getEndDate();
    }

    public String getLocalId() { return localId; }
    public String getTitle() { return title; }
    public String getBody() { return body; }
    public String getImageUrl() { return imageUrl; }
    public String getLink() { return link; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
