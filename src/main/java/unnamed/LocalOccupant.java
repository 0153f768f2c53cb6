/*
 * A Realm row for the signed-in occupant of the old profile model, keyed by localId. Contact
 * fields, language, photo and the persons list can be changed through setters. Ids, name, user id,
 * occupancy id and the resident and access flags are read-only here. isUpdated has a setter for
 * marking local edits, while isCreated can only be read.
 */
package unnamed;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** The signed-in occupant of the old profile model: contact, language, photo and the persons of the unit. */
public class LocalOccupant extends RealmObject {
    @PrimaryKey
    private String localId;
    private String remoteId;
    private String userId;
    private String name;
    /**
     * Holds the occupancy's local id as a plain string, not as a Realm link, so nothing here makes
     * sure that such a LocalOccupancy row exists.
     */
    private String occupancyLocalId;
    private String cellPhone;
    private String homePhone;
    private String workPhone;
    private String emailAddress;
    private String language;
    private boolean isResident;
    private boolean hasRestrictedAccess;
    /**
     * A single linked LocalPhoto row. Replacing it with setPhoto only changes the link and does
     * not delete the old photo row from Realm.
     */
    private LocalPhoto photo;
    /**
     * Each person row has its own created, updated and deleted flags, kept apart from this
     * occupant's isUpdated.
     */
    private RealmList<LocalOccupantPerson> persons;
    /**
     * Has a setter, unlike isCreated, so code using this class can mark the row as edited but
     * never as newly created.
     */
    private boolean isUpdated;
    /** Read by the unsynced-items count (RealmRepository.getUnsyncedItemsCount: created or updated rows). */
    private boolean isCreated;

    public String getLocalId() { return localId; }
    public String getRemoteId() { return remoteId; }
    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getOccupancyLocalId() { return occupancyLocalId; }
    public String getCellPhone() { return cellPhone; }
    public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }
    public String getHomePhone() { return homePhone; }
    public void setHomePhone(String homePhone) { this.homePhone = homePhone; }
    public String getWorkPhone() { return workPhone; }
    public void setWorkPhone(String workPhone) { this.workPhone = workPhone; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public boolean isResident() { return isResident; }
    public boolean hasRestrictedAccess() { return hasRestrictedAccess; }
    public LocalPhoto getPhoto() { return photo; }
    public void setPhoto(LocalPhoto photo) { this.photo = photo; }
    public RealmList<LocalOccupantPerson> getPersons() { return persons; }
    public void setPersons(RealmList<LocalOccupantPerson> persons) { this.persons = persons; }
    public boolean isUpdated() { return isUpdated; }
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public boolean isCreated() { return isCreated; }
}
