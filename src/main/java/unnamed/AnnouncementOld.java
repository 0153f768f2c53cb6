/*
 * Unchangeable model of a legacy bulletin board announcement, copied in the constructor from an
 * AnnouncementEntity: id, title, message, style and date span. The entity's remote id and
 * sortOrder are not carried over.
 */
package unnamed;

import java.util.Date;

/** A bulletin board announcement (the legacy list) as the home screen shows it. */
public final class AnnouncementOld {
    private final String localId;
    private final String title;
    private final String message;
    private final int style;
    private final Date startDate;
    private final Date endDate;

    public AnnouncementOld(AnnouncementEntity entity) {
        this.localId = entity.getLocalId();
        this.title = entity.getTitle();
        this.message = entity.getMessage();
        this.style = entity.getStyle();
        this.startDate = entity.getStartDate();
        this.endDate = entity.getEndDate();
    }

    public String getLocalId() { return localId; }
    public String getTitle() { return title; }
    public String getMessage() { return message; }
    public int getStyle() { return style; }
    public Date getStartDate() { return startDate; }
    public Date getEndDate() { return endDate; }
}
