package unnamed

/** The push registration of this device, as the app keeps it apart from Realm. */
data class DeviceRegistration(
        val deviceType: String?,
        val appVersion: String?,
        val deviceName: String?,
        val deviceToken: String?,
        val deviceId: String?,
        val osVersion: String?,
        val registrationId: String?,
        val userId: String?,
        val enabled: Boolean?
                             ) {

    constructor(record: DeviceRegistrationRecord) : this(record.deviceType, record.appVersion, record.deviceName, record.deviceToken,
            record.deviceId, record.osVersion, record.registrationId, record.userId, record.enabled)
}
