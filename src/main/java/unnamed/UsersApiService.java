package unnamed;

import io.reactivex.Single;

import kotlin.Unit;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;

/** The users service: the signed-in user, its update, and the avatar's upload slot and removal. */
public interface UsersApiService {
    @GET("api/users/me")
    Single<UserDto> fetchUser();

    @PUT("api/users/me")
    Single<UserDto> updateUser(@Body UserUpdateRequest request);

    @POST("api/users/me/avatar/upload")
    Single<UploadedFile> requestUploadUrl(@Body UploadRequest request);

    @DELETE("api/users/me/avatars/{id}")
    Single<Response<Unit>> deleteAvatar(@Path("id") String avatarId);
}
