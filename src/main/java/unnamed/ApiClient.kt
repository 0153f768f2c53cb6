package unnamed

import com.welravia.mainapp.buildings.model.BLBuildingContactOld
import com.welravia.mainapp.buildings.model.BLBuildingDataOld
import io.reactivex.Single
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Path

/** The old building API on the signed-in server (NetworkClient's session). */
object ApiClient {

    interface Service {
        @GET("api/building-contacts")
        fun getBuildingContacts(): Single<List<BLBuildingContactOld>>

        /** The current building with its linked rows down to the given depth. */
        @GET("api/building-data/{depth}")
        fun getBuildingData(@Path("depth") depth: Int): Single<BLBuildingDataOld>
    }

    fun <S> create(service: Class<S>): S = Retrofit.Builder()
            .baseUrl(NetworkClient.instance.session?.baseUrl ?: "http://localhost/")
            .addConverterFactory(GsonConverterFactory.create(JsonSerializer.instance.gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(service)

    fun service(): Service = create(Service::class.java)
}
