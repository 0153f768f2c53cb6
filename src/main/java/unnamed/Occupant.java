package unnamed;

import com.welravia.mainapp.core.model.Photo;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The signed-in resident as the profile shows and edits them, built from the beta LocalUser or the
 * old LocalOccupant row. id is the server's id (what pickups and attachments record); a profile
 * whose localId is "invalid_id" is the placeholder of an empty table and not valid.
 */
public class Occupant {
    private final String localId;
    private final String id;
    private final String userId;
    private final String name;
    private String cellPhone;
    private String homePhone;
    private String workPhone;
    private String emailAddress;
    private String language;
    private Photo photo;
    private final boolean isResident;
    private OccupancyDetails occupancy;
    private List<OccupantDto> persons;
    private final boolean hasRestrictedAccess;

    public Occupant(String localId, String id, String userId, String name, String cellPhone, String homePhone, String workPhone,
            String emailAddress, String language, Photo photo, boolean isResident, OccupancyDetails occupancy,
            List<OccupantDto> persons, boolean hasRestrictedAccess) {
        this.localId = localId;
        this.id = id;
        this.userId = userId;
        this.name = name;
        this.cellPhone = cellPhone;
        this.homePhone = homePhone;
        this.workPhone = workPhone;
        this.emailAddress = emailAddress;
        this.language = language;
        this.photo = photo;
        this.isResident = isResident;
        this.occupancy = occupancy;
        this.persons = persons;
        this.hasRestrictedAccess = hasRestrictedAccess;
    }

    /**
     * Kotlin default-arguments form the callers use (18 parameters; a set bit leaves that
     * parameter at its default). Parameters 14, 16, 17 and 18 are not kept by the app.
     */
    public Occupant(String localId, String id, String userId, String name, String cellPhone, String homePhone, String workPhone,
            String emailAddress, String language, Photo photo, boolean isResident, OccupancyDetails occupancy,
            List<OccupantDto> persons, Object unused14, boolean hasRestrictedAccess, Object unused16, Object unused17,
            Object unused18, int mask, DefaultConstructorMarker marker) {
        this(localId, (mask & 2) != 0 ? null : id, (mask & 4) != 0 ? null : userId, (mask & 8) != 0 ? null : name,
                (mask & 16) != 0 ? null : cellPhone, (mask & 32) != 0 ? null : homePhone, (mask & 64) != 0 ? null : workPhone,
                (mask & 128) != 0 ? null : emailAddress, (mask & 256) != 0 ? null : language, (mask & 512) != 0 ? null : photo,
                (mask & 1024) == 0 && isResident, (mask & 2048) != 0 ? null : occupancy, (mask & 4096) != 0 ? null : persons,
                (mask & 16384) == 0 && hasRestrictedAccess);
    }

    /** A resident known by id and name only (what an event-log pickup records). */
    public Occupant(String id, String name) {
        this(id, id, null, name, null, null, null, null, null, null, true, null, null, false);
    }

    /** The old-model profile. */
    public Occupant(LocalOccupant occupant) {
        this(occupant.getLocalId(), occupant.getRemoteId(), occupant.getUserId(), occupant.getName(), occupant.getCellPhone(),
                occupant.getHomePhone(), occupant.getWorkPhone(), occupant.getEmailAddress(), occupant.getLanguage(),
                occupant.getPhoto() != null ? new Photo(occupant.getPhoto().getLocalId(), null, occupant.getPhoto().getImageUrl()) : null,
                occupant.isResident(), null, null, occupant.hasRestrictedAccess());
    }

    /** The beta profile: emails joined with commas (as the edit splits them), phones as persons. */
    public Occupant(LocalUser user) {
        this(user.getLocalId(), user.getRemoteId(), user.getRemoteId(), displayName(user), null, null, null,
                user.getEmails() != null ? String.join(",", user.getEmails()) : null, user.getLanguage(),
                user.getAvatar() != null && !user.getAvatar().isDeleted()
                        ? new Photo(user.getAvatar().getLocalId(), user.getAvatar().getLocalPath(), user.getAvatar().getStoragePath())
                        : null,
                true, null, phonesOf(user), false);
    }

    private static String displayName(LocalUser user) {
        if (user.getPreferredName() != null) {
            return user.getPreferredName();
        }
        String name = ((user.getFirstName() != null ? user.getFirstName() : "") + " " + (user.getLastName() != null ? user.getLastName() : "")).trim();
        return name.isEmpty() ? null : name;
    }

    private static List<OccupantDto> phonesOf(LocalUser user) {
        if (user.getPhones() == null) {
            return null;
        }
        List<OccupantDto> phones = new ArrayList<>();
        for (LocalUserPhone phone : user.getPhones()) {
            if (!phone.isDeleted()) {
                phones.add(new OccupantDto(phone));
            }
        }
        return phones;
    }

    public boolean isValid() { return !"invalid_id".equals(localId); }

    public String getLocalId() { return localId; }
    public String getId() { return id; }
    public String getUserId() { return userId; }
    public String getName() { return name; }
    public String getCellPhone() { return cellPhone; }
    public void setCellPhone(String cellPhone) { this.cellPhone = cellPhone; }
    public String getHomePhone() { return homePhone; }
    public void setHomePhone(String homePhone) { this.homePhone = homePhone; }
    public String getWorkPhone() { return workPhone; }
    public void setWorkPhone(String workPhone) { this.workPhone = workPhone; }
    public String getEmailAddress() { return emailAddress; }
    public void setEmailAddress(String emailAddress) { this.emailAddress = emailAddress; }
    /** The notification preferences' name for the same address. */
    public String getEmail() { return emailAddress; }
    public void setEmail(String email) { this.emailAddress = email; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    public Photo getPhoto() { return photo; }
    public void setPhoto(Photo photo) { this.photo = photo; }
    public boolean isResident() { return isResident; }
    public boolean hasRestrictedAccess() { return hasRestrictedAccess; }
    /** Restricted residents may not submit repair requests either. */
    public boolean isRepairRequestRestricted() { return hasRestrictedAccess; }
    public OccupancyDetails getOccupancy() { return occupancy; }
    public void setOccupancy(OccupancyDetails occupancy) { this.occupancy = occupancy; }
    /** The unit the resident lives in, for requests that name it. */
    public UnitInfo getUnit() { return occupancy; }
    public List<OccupantDto> getPersons() { return persons; }
    public void setPersons(List<OccupantDto> persons) { this.persons = persons; }
}
