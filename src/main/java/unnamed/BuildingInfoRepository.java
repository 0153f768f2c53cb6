/*
 * Fetches the building notice from api/building-info through a Retrofit service that ApiClient
 * builds.
 */
package unnamed;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/** The building's notice for the app (api/building-info on the signed-in server). */
public final class BuildingInfoRepository {
    public static final BuildingInfoRepository INSTANCE = new BuildingInfoRepository();

    interface Service {
        @GET("api/building-info")
        Single<BuildingInfo> getBuildingInfo();
    }

    private BuildingInfoRepository() {
    }

    public Single<BuildingInfo> getBuildingInfo() {
        // A new service is created on every call, and subscribeOn runs the request on the IO
        // scheduler.
        return ApiClient.INSTANCE.create(Service.class).getBuildingInfo().subscribeOn(Schedulers.io());
    }
}
