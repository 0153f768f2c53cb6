package unnamed;

/** One of the user's email addresses as the users service sends and takes it. */
public final class EmailDto {
    private final String email;

    public EmailDto(String email) {
        this.email = email;
    }

    public String getEmail() { return email; }
}
