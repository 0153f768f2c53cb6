/*
 * Retrofit declarations for the maintenance request calls, each returning an RxJava Single. They
 * cover reading settings and categories, paged request queries, creating and updating requests,
 * adding actions and handling attachments.
 */
package unnamed;

import io.reactivex.Single;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;

import java.util.List;

/** The building server's maintenance request service. */
public interface MaintenanceRequestsApi {

    @GET("api/maintenancerequests/settings")
    Single<MaintenanceRequestsSettings> getSettings();

    /**
     * Listing is a POST that carries the page query as its body, not a GET with query parameters.
     */
    @POST("api/maintenancerequests/query")
    Single<RemoteRequestList> getRequests(@Body PageQuery query);

    @GET("api/maintenancerequests/categories")
    Single<List<CategoryDto>> getCategories();

    @POST("api/maintenancerequests")
    Single<RemoteRequest> createRequest(@Body NewRequestBody body);

    @POST("api/maintenancerequests/update")
    Single<RequestCreateBody> updateRequest(@Body RequestCreateBody body);

    @POST("api/maintenancerequests/actions")
    Single<RemoteAction> createAction(@Body ActionBody body);

    /**
     * Deletion is a POST to a delete path, with the attachment named in the body.
     */
    @POST("api/maintenancerequests/attachments/delete")
    Single<AttachmentDeleteRequest> deleteAttachment(@Body AttachmentDeleteRequest body);

    /**
     * Asks the server for upload data before an attachment is posted with postAttachment.
     */
    @POST("api/maintenancerequests/uploads")
    Single<UploadData> getUploadData(@Body UploadDataRequest body);

    @POST("api/maintenancerequests/attachments")
    Single<RemoteAttachment> postAttachment(@Body AttachmentPost body);
}
