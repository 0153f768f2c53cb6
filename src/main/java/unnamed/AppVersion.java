package unnamed;

/** The app version the building's server asks for: its number and whether it is required. */
public final class AppVersion {
    private String version;
    private boolean isRequired;

    public String getVersion() {
        return version;
    }

    public boolean isRequired() {
        return isRequired;
    }
}
