/*
 * Wraps the server's device-registration endpoints. Each call builds the Retrofit service anew
 * from ServiceLocator.instance and hands back its Single. Creating posts a DeviceRegistration
 * built from a record. Updating patches the registration named by the token in the path, with a
 * one-key body {"enabled": value}.
 */
package unnamed

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path

/** The server's push registrations of this user's devices. */
object DeviceRegistrationRepository {

    /**
     * Retrofit turns each annotated method into a call relative to the base address of the
     * locator's client.
     */
    interface DeviceRegistrationService {
        @POST("api/device-registrations")
        fun create(@Body registration: DeviceRegistration): Single<DeviceRegistrationRecord>

        @PATCH("api/device-registrations/{token}")
        fun update(@Path("token") token: String, @Body change: Map<String, Boolean>): Single<DeviceRegistrationRecord>
    }

    /**
     * ServiceLocator.instance is read on every call, so whichever locator is current at that
     * moment is the one used.
     */
    private fun service() = ServiceLocator.instance.create(DeviceRegistrationService::class.java)

    fun createDeviceRegistration(record: DeviceRegistrationRecord): Single<DeviceRegistrationRecord> =
            service().create(DeviceRegistration(record))

    /** The registration is found by the device's current token. */
    fun updateDeviceRegistration(enabled: Boolean, token: String): Single<DeviceRegistrationRecord> =
            service().update(token, mapOf("enabled" to enabled))
}
