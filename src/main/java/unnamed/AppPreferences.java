package unnamed;

/** The app's stored settings: the Salto sign-in (token, site id, user id). */
public final class AppPreferences {
    public static final AppPreferences INSTANCE = new AppPreferences();

    private final StoredPreference<SaltoToken> saltoToken = new StoredPreference<>("salto_token", SaltoToken.class);
    private final StoredPreference<String> saltoSiteId = new StoredPreference<>("salto_site_id", String.class);
    private final StoredPreference<String> saltoUserId = new StoredPreference<>("salto_user_id", String.class);
    private final StoredPreference<String> saltoIqSecret = new StoredPreference<>("salto_iq_secret", String.class);
    private final StoredPreference<String> saltoPin = new StoredPreference<>("salto_pin", String.class);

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

    /** The phone key's IQ secret and PIN (the home screen's door card forgets them). */
    public StoredPreference<String> getSaltoIqSecret() {
        return saltoIqSecret;
    }

    public StoredPreference<String> getSaltoPin() {
        return saltoPin;
    }
}
