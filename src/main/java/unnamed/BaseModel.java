package unnamed;

import java.util.Date;

/** What every dated model of a stored row has: whether it was made on the phone, its id, its time span and text. */
public abstract class BaseModel {
    private final boolean created;
    private final String localId;
    private final Date startDate;
    private final Date endDate;
    private final String description;

    protected BaseModel(boolean created, String localId, Date startDate, Date endDate, String description) {
        this.created = created;
        this.localId = localId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.description = description;
    }

    public boolean isCreated() {
        return created;
    }

    public String getLocalId() {
        return localId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getDescription() {
        return description;
    }
}
