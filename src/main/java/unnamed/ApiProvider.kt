package unnamed

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * The feature APIs of the signed-in server (NetworkClient's session base URL). Plain-text replies
 * (Response<String>) are read as they are; everything else as JSON.
 */
object ApiProvider {

    val servicesApiClient: ServicesApiClient
        get() = Retrofit.Builder()
                .baseUrl(NetworkClient.instance.session?.baseUrl ?: "http://localhost/")
                .client(NetworkClient.instance.httpClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(JsonSerializer.instance.gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ServicesApiClient::class.java)

    /** The bulletin board routes, JSON both ways (NetworkClient's service builder). */
    val bulletinBoardApi: BulletinBoardApi
        get() = NetworkClient.instance.create(BulletinBoardApi::class.java)
}
