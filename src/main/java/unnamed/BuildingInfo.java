package unnamed;

/** The building's notice for the app: a title and message meant for app versions above versionCode's. */
public final class BuildingInfo {
    private Integer versionCode;
    private String title;
    private String message;

    public Integer getVersionCode() {
        return versionCode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
