package unnamed;

import io.reactivex.Flowable;

/** The building's door-access provider as last received from the server. */
public final class AccessControlRepository {
    private final StoredPreference<AccessControlProvider> provider = new StoredPreference<>("access_control_provider", AccessControlProvider.class);

    public StoredPreference<AccessControlProvider> getProvider() {
        return provider;
    }

    /** The provider and each new one, as the dashboard reads it. */
    public Flowable<AccessControlProvider> observeAccessControlProvider() {
        return provider.asObservable();
    }
}
