package unnamed

import com.welravia.mainapp.buildings.model.BLBuildingContactOld
import com.welravia.mainapp.buildings.model.BLBuildingDataOld
import io.reactivex.Single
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

    fun <S> create(service: Class<S>): S = NetworkClient.instance.create(service)

    fun service(): Service = create(Service::class.java)
}
