/*
 * Declares the Retrofit calls that upload the whole old-model occupant, put a photo under a
 * storage key and delete the photo. Each call answers with the raw Response, so callers see the
 * HTTP status.
 */
package unnamed;

import io.reactivex.Single;

import kotlin.Unit;

import okhttp3.RequestBody;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/** The old profile model's occupant service. */
public interface OccupantApi {
    @PUT("api/occupant")
    Single<Response<Unit>> updateOccupant(@Body LocalOccupant occupant);

    @PUT("api/occupant/photos/{key}")
    Single<Response<Unit>> uploadPhoto(@Path("key") String storageKey, @Body RequestBody image);

    @DELETE("api/occupant/photo")
    Single<Response<Unit>> deletePhoto();
}
