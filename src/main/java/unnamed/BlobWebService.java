package unnamed;

import io.reactivex.Single;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.Url;

/** Uploads a file's bytes to the address of its upload slot (blob storage). */
public interface BlobWebService {

    @PUT
    Single<ResourceData> uploadImage(@Header("x-ms-meta-id") String id, @Header("x-ms-date") String date, @Url String url,
                                     @Body RequestBody body, @Header("x-ms-blob-type") String blobType);

    /** Puts a file as a block blob at the container address (an upload slot's url), under its name. */
    @PUT
    @Headers("x-ms-blob-type: BlockBlob")
    Single<BlobResponse> upload(@Header("x-ms-meta-name") String name, @Url String container, @Body RequestBody body);

    /** Sets the blob's metadata (comp=metadata): its name and its state. */
    @PUT
    Single<BlobResponse> setMetadata(@Url String container, @Query("comp") String comp, @Header("x-ms-meta-name") String name,
                                     @Header("x-ms-meta-status") String status);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Bit 4 of mask: the blob type defaults to a block blob. */
        public static Single<ResourceData> uploadImage$default(BlobWebService service, String id, String date, String url, RequestBody body,
                                                              String blobType, int mask, Object marker) {
            return service.uploadImage(id, date, url, body, (mask & 16) != 0 ? "BlockBlob" : blobType);
        }
    }
}
