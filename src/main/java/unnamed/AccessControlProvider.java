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

    /** The provider's id for AccessControlProviderType.fromId; 0 (no provider) when none is stored. */
    public int getId() {
        return providerId == null ? 0 : providerId;
    }
}
