package unnamed

import com.google.gson.JsonObject
import com.welravia.mainapp.eventlog.model.BLIsEventAuthorized
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Path
import retrofit2.http.Url

/** The event-log OData set: queries it and authorizes an event's pickup. */
class ODataClient(private val api: Api) {

    interface Api {
        @GET
        fun query(@Url url: String): Single<ODataResponse>

        @PATCH("odata/EventLogs('{id}')")
        fun patch(@Path("id") id: String, @Body changes: JsonObject): Single<BLIsEventAuthorized>
    }

    fun query(options: String): Single<ODataResponse> = api.query("odata/EventLogs?" + options)

    /** Marks the event authorized; the answer's IsAuthorized tells whether the server took it. */
    fun authorizeEvent(remoteId: String): Single<BLIsEventAuthorized> =
            api.patch(remoteId, JsonObject().apply { addProperty("IsAuthorized", true) })
}
