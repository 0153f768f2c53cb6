package unnamed;

/** Server addresses of one environment; each ends with a slash. */
public final class Environment {
    private final String baseUrl;
    private final String identityUrl;
    private final String saltoIdentityUrl;
    private final String saltoApiUrl;

    public Environment(String baseUrl, String identityUrl, String saltoIdentityUrl, String saltoApiUrl) {
        this.baseUrl = baseUrl;
        this.identityUrl = identityUrl;
        this.saltoIdentityUrl = saltoIdentityUrl;
        this.saltoApiUrl = saltoApiUrl;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public String getIdentityUrl() {
        return identityUrl;
    }

    public String getSaltoIdentityUrl() {
        return saltoIdentityUrl;
    }

    public String getSaltoApiUrl() {
        return saltoApiUrl;
    }

    /** The identity server's address under the name the home view model reads. */
    public String getIdentityServerUrl() {
        return identityUrl;
    }
}
