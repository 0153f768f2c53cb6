/*
 * Holds the user document that UsersApiService.fetchUser and updateUser return. No constructor or
 * setter writes its fields, so each one stays null unless the response body set it.
 */
package unnamed;

import java.util.List;

/** The signed-in user as the users service answers it. */
public final class UserDto {
    private String id;
    private String firstName;
    private String lastName;
    private String middleName;
    private String preferredName;
    /**
     * The id that UsersApiService.deleteAvatar takes as its path parameter.
     */
    private String avatarId;
    private String avatarUrl;
    private List<EmailDto> emails;
    private List<UserPhoneDto> phones;
    private String language;

    public String getId() { return id; }
    public String getFirstName() { return firstName; }
    public String getLastName() { return lastName; }
    public String getMiddleName() { return middleName; }
    public String getPreferredName() { return preferredName; }
    public String getAvatarId() { return avatarId; }
    public String getAvatarUrl() { return avatarUrl; }
    public List<EmailDto> getEmails() { return emails; }
    public List<UserPhoneDto> getPhones() { return phones; }
    public String getLanguage() { return language; }
}
