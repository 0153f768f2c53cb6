package unnamed

import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT

/** The resident's notification preferences of the old model on the server. */
interface NotificationPreferencesWebService {

    @GET("api/notification-preferences")
    fun getNotificationPreferences(): Single<NotificationPreferencesRealm>

    @PUT("api/notification-preferences")
    fun uploadPreferences(@Body preferences: NotificationPreferencesRealm): Single<UploadResult>
}
