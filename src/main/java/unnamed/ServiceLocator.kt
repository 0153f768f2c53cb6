package unnamed

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** Builds the app's Retrofit services against the signed-in server (NetworkClient's session). */
class ServiceLocator private constructor() {

    fun <S> create(service: Class<S>): S = Retrofit.Builder()
            .baseUrl(NetworkClient.instance.session?.baseUrl ?: "http://localhost/")
            .addConverterFactory(GsonConverterFactory.create(JsonSerializer.instance.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)

    companion object {
        @JvmStatic
        val instance = ServiceLocator()
    }
}
