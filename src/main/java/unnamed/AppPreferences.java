package unnamed;

/** The app's stored settings: the Salto sign-in (token, site id, user id). */
public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();

    private final StoredPreference<SaltoToken> saltoToken = new StoredPreference<>("salto_token", SaltoToken.class);
    private final StoredPreference<String> saltoSiteId = new StoredPreference<>("salto_site_id", String.class);
    private final StoredPreference<String> saltoUserId = new StoredPreference<>("salto_user_id", String.class);

    private AppPreferences() {
    }

    public StoredPreference<SaltoToken> getSaltoToken() {
        return saltoToken;
    }

    public StoredPreference<String> getSaltoSiteId() {
        return saltoSiteId;
    }

    public StoredPreference<String> getSaltoUserId() {
        return saltoUserId;
    }
}
