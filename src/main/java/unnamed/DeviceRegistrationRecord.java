/*
 * Realm row for the device's push registration. It is built from a DeviceRegistration, copies all
 * nine values and is marked created. Every value has a setter, but the two pending flags can only
 * be written here, not read.
 */
package unnamed;

import io.realm.RealmObject;

/**
 * The stored push registration. isCreated marks a registration not yet sent to the server,
 * isUpdated a change of its enabled flag not yet sent.
 */
public class DeviceRegistrationRecord extends RealmObject {

    private String deviceType;
    private String appVersion;
    private String deviceName;
    private String deviceToken;
    private String deviceId;
    private String osVersion;
    private String registrationId;
    private String userId;
    /**
     * A boxed Boolean, so the flag can be null as well as true or false, matching the nullable
     * DeviceRegistration field.
     */
    private Boolean enabled;
    private boolean isCreated;
    private boolean isUpdated;

    /**
     * Realm's no-argument constructor leaves both pending flags false and every value null.
     */
    public DeviceRegistrationRecord() {
    }

    /** A new registration: created locally, still to be sent. */
    public DeviceRegistrationRecord(DeviceRegistration registration) {
        deviceType = registration.getDeviceType();
        appVersion = registration.getAppVersion();
        deviceName = registration.getDeviceName();
        deviceToken = registration.getDeviceToken();
        deviceId = registration.getDeviceId();
        osVersion = registration.getOsVersion();
        registrationId = registration.getRegistrationId();
        userId = registration.getUserId();
        // A null enabled value is stored as null, not as false.
        enabled = registration.getEnabled();
        // isUpdated stays false: a new registration counts as pending creation, not as a pending
        // change.
        isCreated = true;
    }

    public String getDeviceType() { return deviceType; }
    public void setDeviceType(String deviceType) { this.deviceType = deviceType; }
    public String getAppVersion() { return appVersion; }
    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }
    public String getDeviceName() { return deviceName; }
    public void setDeviceName(String deviceName) { this.deviceName = deviceName; }
    public String getDeviceToken() { return deviceToken; }
    public void setDeviceToken(String deviceToken) { this.deviceToken = deviceToken; }
    public String getDeviceId() { return deviceId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public String getOsVersion() { return osVersion; }
    public void setOsVersion(String osVersion) { this.osVersion = osVersion; }
    public String getRegistrationId() { return registrationId; }
    public void setRegistrationId(String registrationId) { this.registrationId = registrationId; }
    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public Boolean getEnabled() { return enabled; }
    public void setEnabled(Boolean enabled) { this.enabled = enabled; }
    /**
     * Setting this to false clears the pending-creation mark; this row has no other place that
     * changes it.
     */
    public void setCreated(boolean created) { isCreated = created; }
    /**
     * Setting this to true marks a pending change of the enabled flag, independent of isCreated.
     */
    public void setUpdated(boolean updated) { isUpdated = updated; }
}
