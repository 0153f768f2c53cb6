package unnamed;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;

/** The app version the server asks for (api/app-version on the signed-in server). */
public final class ApplicationVersionControlRepository {

    interface Service {
        @GET("api/app-version")
        Single<AppVersion> getAppVersion();
    }

    public Flowable<AppVersion> observeAppVersion() {
        return ApiClient.INSTANCE.create(Service.class).getAppVersion().subscribeOn(Schedulers.io()).toFlowable();
    }
}
