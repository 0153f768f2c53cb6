package unnamed;

/** A module tile of the dashboard's module rows. */
public final class DashboardModule {
    private final String id;
    private final String title;
    private final String iconUrl;
    private final boolean enabled;

    public DashboardModule(String id, String title, String iconUrl, boolean enabled) {
        this.id = id;
        this.title = title;
        this.iconUrl = iconUrl;
        this.enabled = enabled;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
