package unnamed

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** The beta notification preferences on the server. */
interface NotificationPreferencesApi {

    @GET("api/v2/notification-preferences")
    fun fetchPreferences(): Single<NotificationPreferencesDto>

    /** Replaces the enabled options with the given ones. */
    @PUT("api/v2/notification-preferences/enabled")
    fun updatePreferenceItems(@Body items: List<NotificationIdentifier>): Single<Unit>
}
