package unnamed

import io.reactivex.Single
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The signed-in server connection. session is set at sign-in and holds the server's base URL
 * (ending in "/") and the sign-in's access token, which each call sends; apiService calls that server.
 */
class NetworkClient private constructor() {

    class Session @JvmOverloads constructor(val baseUrl: String?, val accessToken: String? = null)

    interface ApiService {
        /** Fetches a further page of an OData list; url is the page's full address. */
        @GET
        fun fetchNextPage(@Url url: String): Single<ODataResponse>
    }

    var session: Session? = null

    /** Sends the session's access token as the bearer of each call. */
    val httpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val token = session?.accessToken
        chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
    }.build()

    val apiService: ApiService
        get() = create(ApiService::class.java)

    /** A Retrofit service (RxJava 2 calls, the app's Gson) of the signed-in server. */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
            .baseUrl(session?.baseUrl ?: "http://localhost/")
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(JsonSerializer.instance.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)

    companion object {
        @JvmStatic
        val instance = NetworkClient()
    }
}
