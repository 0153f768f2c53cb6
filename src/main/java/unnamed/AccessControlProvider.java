package unnamed;

/** The building's door-access provider; providerId is an AccessControlProviderType id or null. */
public final class AccessControlProvider {
    private final Integer providerId;

    public AccessControlProvider(Integer providerId) {
        this.providerId = providerId;
    }

    public Integer getProviderId() {
        return providerId;
    }

    /** The provider's type id under the name the dashboard reads. */
    public Integer getTypeId() {
        return providerId;
    }
}
