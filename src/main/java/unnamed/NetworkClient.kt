package unnamed

import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The signed-in server connection. session is set at sign-in and holds the server's base URL
 * (ending in "/"); apiService calls that server.
 */
class NetworkClient private constructor() {

    class Session(val baseUrl: String?)

    interface ApiService {
        /** Fetches a further page of an OData list; url is the page's full address. */
        @GET
        fun fetchNextPage(@Url url: String): Single<ODataResponse>
    }

    var session: Session? = null

    val apiService: ApiService
        get() = create(ApiService::class.java)

    /** A Retrofit service (RxJava 2 calls, the app's Gson) of the signed-in server. */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
            .baseUrl(session?.baseUrl ?: "http://localhost/")
            .addConverterFactory(GsonConverterFactory.create(JsonSerializer.instance.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)

    companion object {
        @JvmStatic
        val instance = NetworkClient()
    }
}
