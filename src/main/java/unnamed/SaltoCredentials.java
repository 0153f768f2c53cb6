package unnamed;

/** The phone's Salto key: key and deviceId are set once it is activated for a device. */
public final class SaltoCredentials {
    private final boolean activated;
    private final String key;
    private final String deviceId;

    public SaltoCredentials(boolean activated, String key, String deviceId) {
        this.activated = activated;
        this.key = key;
        this.deviceId = deviceId;
    }

    public boolean isActivated() {
        return activated;
    }

    public String getKey() {
        return key;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
