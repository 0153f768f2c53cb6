/*
 * The body of UsersApiService.updateUser's PUT to api/users/me: the fields of UserDto that the app
 * sends back. It has no user id, since the path names the user, and no avatar URL, the avatar
 * being named only by avatarId.
 */
package unnamed;

import java.util.List;

/** The whole user as the app sends it back after an edit. */
public final class UserUpdateRequest {
    private final String firstName;
    private final String lastName;
    private final String middleName;
    private final String preferredName;
    private final String avatarId;
    private final List<EmailDto> emails;
    private final List<UserPhoneDto> phones;
    private final String language;

    /**
     * The lists are stored as passed, not copied, so changing them before the request is written
     * changes what is sent.
     */
    public UserUpdateRequest(String firstName, String lastName, String middleName, String preferredName, String avatarId,
            List<EmailDto> emails, List<UserPhoneDto> phones, String language) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.middleName = middleName;
        this.preferredName = preferredName;
        this.avatarId = avatarId;
        this.emails = emails;
        this.phones = phones;
        this.language = language;
    }
}
