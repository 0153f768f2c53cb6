/*
 * A Realm row for the signed-in user of the beta profile model, with names, emails, phone rows,
 * language and a linked avatar row. The UserDto constructor turns the server's user into a row
 * with a fresh local id. Its emails are flattened to strings, and its phones and avatar become
 * LocalUserPhone and LocalUserAvatar rows. The full constructor and its default-arguments form
 * build rows from Kotlin callers. isCreated and isUpdated mark local changes; only isUpdated has a
 * setter here.
 */
package unnamed;

import java.util.UUID;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import kotlin.jvm.internal.DefaultConstructorMarker;

/** The signed-in user (beta profile model): names, emails, phones, language and avatar. */
public class LocalUser extends RealmObject implements RemoteEntity {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private boolean isCreated;
    private boolean isUpdated;
    private String firstName;
    private String lastName;
    private String middleName;
    private String preferredName;
    /**
     * Only the address string of each server email is stored.
     */
    private RealmList<String> emails;
    private RealmList<LocalUserPhone> phones;
    private String language;
    /** Named as the queries name the link ("userAvatar.isUpdated"). */
    private LocalUserAvatar userAvatar;

    public LocalUser() {
    }

    public LocalUser(String localId, String remoteId, boolean isCreated, boolean isUpdated, String firstName, String lastName,
            String middleName, String preferredName, RealmList<String> emails, RealmList<LocalUserPhone> phones, String language,
            LocalUserAvatar userAvatar) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.isCreated = isCreated;
        this.isUpdated = isUpdated;
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleName = middleName;
        this.preferredName = preferredName;
        this.emails = emails;
        this.phones = phones;
        this.language = language;
        this.userAvatar = userAvatar;
    }

    /**
     * Kotlin default-arguments form the callers use (16 parameters; a set bit leaves that parameter
     * at its default). Parameters 13-16 are the server's own bookkeeping, which the app never keeps.
     */
    public LocalUser(String localId, String remoteId, boolean isCreated, boolean isUpdated, String firstName, String lastName,
            String middleName, String preferredName, RealmList<String> emails, RealmList<LocalUserPhone> phones, String language,
            LocalUserAvatar userAvatar, boolean unused13, boolean unused14, Object unused15, Object unused16, int mask,
            DefaultConstructorMarker marker) {
        // Each set bit swaps the argument for its default: bit 0 gives a new UUID, bits 2 and 3
        // give false, and the other bits up to 2048 give null. For example, mask 3 gives a fresh
        // UUID and a null remoteId and keeps every other argument. Bits for parameters 13 to 16
        // have no effect, and the values passed for those parameters are dropped.
        this((mask & 1) != 0 ? UUID.randomUUID().toString() : localId, (mask & 2) != 0 ? null : remoteId,
                (mask & 4) == 0 && isCreated, (mask & 8) == 0 && isUpdated,
                (mask & 16) != 0 ? null : firstName, (mask & 32) != 0 ? null : lastName, (mask & 64) != 0 ? null : middleName,
                (mask & 128) != 0 ? null : preferredName, (mask & 256) != 0 ? null : emails, (mask & 512) != 0 ? null : phones,
                (mask & 1024) != 0 ? null : language, (mask & 2048) != 0 ? null : userAvatar);
    }

    /** The user as the server has it (a new localId; the merge gives it the stored row's). */
    public LocalUser(UserDto dto) {
        remoteId = dto.getId();
        firstName = dto.getFirstName();
        lastName = dto.getLastName();
        middleName = dto.getMiddleName();
        preferredName = dto.getPreferredName();
        language = dto.getLanguage();
        // A null email list from the server leaves emails null, while an empty list gives an empty
        // RealmList.
        if (dto.getEmails() != null) {
            emails = new RealmList<>();
            for (EmailDto email : dto.getEmails()) {
                emails.add(email.getEmail());
            }
        }
        // Phones follow the same null-versus-empty rule. Each server phone becomes a new
        // LocalUserPhone row with its own random local id.
        if (dto.getPhones() != null) {
            phones = new RealmList<>();
            for (UserPhoneDto phone : dto.getPhones()) {
                phones.add(new LocalUserPhone(phone));
            }
        }
        // An avatar row is made only when the server gives an avatar id. It gets a fresh local id,
        // the avatar id as remoteId, no pending flags, no local path and the avatar URL as its
        // storage path.
        if (dto.getAvatarId() != null) {
            userAvatar = new LocalUserAvatar(UUID.randomUUID().toString(), dto.getAvatarId(), false, false, false, null, dto.getAvatarUrl());
        }
    }

    @Override public String getLocalId() { return localId; }
    @Override public void setLocalId(String localId) { this.localId = localId; }
    @Override public String getRemoteId() { return remoteId; }
    @Override public String getRemoteEntityIdentifier() { return remoteId; }
    public boolean isCreated() { return isCreated; }
    @Override public boolean isUpdated() { return isUpdated; }
    /**
     * Only isUpdated can be changed after construction; isCreated stays as the constructor set it.
     */
    public void setUpdated(boolean updated) { isUpdated = updated; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getMiddleName() { return middleName; }
    public String getPreferredName() { return preferredName; }
    public RealmList<String> getEmails() { return emails; }
    public void setEmails(RealmList<String> emails) { this.emails = emails; }
    public RealmList<LocalUserPhone> getPhones() { return phones; }
    public void setPhones(RealmList<LocalUserPhone> phones) { this.phones = phones; }
    public String getLanguage() { return language; }
    public void setLanguage(String language) { this.language = language; }
    /**
     * Callers use the avatar accessor name, but queries must use the field name userAvatar.
     */
    public LocalUserAvatar getAvatar() { return userAvatar; }
    public void setAvatar(LocalUserAvatar avatar) { this.userAvatar = avatar; }
}
