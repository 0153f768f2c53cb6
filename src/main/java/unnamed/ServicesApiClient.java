/*
 * Retrofit routes for the server's OData collections, each returning an RxJava Single. The query
 * map is appended as URL query parameters. The list routes return the generic ODataResponse, while
 * the profile, request and note routes send and receive the Realm entities as JSON bodies.
 * DefaultImpls lets a caller leave out the query map by setting a bit in mask.
 */
package unnamed;

import java.util.Collections;
import java.util.Map;

import io.reactivex.Single;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * The server's offers, vendors, local businesses, service-request and occupant-profile routes. Each call takes the
 * OData query options (QueryOptions.build()); DefaultImpls fills them in when a caller has none.
 */
public interface ServicesApiClient {

    /**
     * Each QueryMap entry becomes one query parameter, and an empty map sends the bare path.
     */
    @GET("odata/Offers")
    Single<ODataResponse> getOffers(@QueryMap Map<String, String> query);

    @GET("odata/PreferredVendors")
    Single<ODataResponse> getPreferredVendors(@QueryMap Map<String, String> query);

    @GET("odata/LocalBusinesses")
    Single<ODataResponse> getLocalBusinesses(@QueryMap Map<String, String> query);

    @GET("odata/ServiceRequestForms")
    Single<ODataResponse> getServiceRequestForms(@QueryMap Map<String, String> query);

    @GET("odata/ServiceRequests")
    Single<ODataResponse> getServiceRequests(@QueryMap Map<String, String> query);

    /**
     * The id sits inside OData key syntax: userId abc gives odata/OccupantProfiles('abc').
     * Retrofit URL-encodes the path value.
     */
    @GET("odata/OccupantProfiles('{userId}')")
    Single<OccupantProfileEntity> getOccupantProfile(@Path("userId") String userId, @QueryMap Map<String, String> query);

    @POST("odata/OccupantProfiles")
    Single<OccupantProfileEntity> uploadOccupantProfile(@Body OccupantProfileEntity profile, @QueryMap Map<String, String> query);

    /**
     * Returns the raw Response, so a non-2xx answer arrives as a value to inspect rather than as
     * an error of the Single.
     */
    @PUT("odata/OccupantProfiles('{remoteId}')")
    Single<Response<String>> updateOccupantProfile(@Path("remoteId") String remoteId, @Body OccupantProfileEntity profile, @QueryMap Map<String, String> query);

    /**
     * The entity is serialised as the JSON body, and the server's answer is parsed into a new
     * entity.
     */
    @POST("odata/ServiceRequests")
    Single<ServiceRequestEntity> uploadServiceRequest(@Body ServiceRequestEntity request, @QueryMap Map<String, String> query);

    @POST("odata/ServiceRequestNotes")
    Single<ServiceRequestNoteEntity> uploadServiceRequestNote(@Body ServiceRequestNoteEntity note, @QueryMap Map<String, String> query);

    /** The calls with their query options left out (bit 1 of mask: 2nd argument, bit 2: 3rd). */
    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * A set bit or a null map gives the empty map, so no parameters are sent; otherwise the
         * caller's map is used. Example: mask 2 with bit 2 ignores query even when it is not null.
         */
        private static Map<String, String> orNone(Map<String, String> query, int mask, int bit) {
            return (mask & bit) != 0 || query == null ? Collections.emptyMap() : query;
        }

        /**
         * marker is never read; only mask decides whether query is used.
         */
        public static Single<OccupantProfileEntity> getOccupantProfile$default(ServicesApiClient api, String userId, Map<String, String> query, int mask, Object marker) {
            return api.getOccupantProfile(userId, orNone(query, mask, 2));
        }

        public static Single<OccupantProfileEntity> uploadOccupantProfile$default(ServicesApiClient api, OccupantProfileEntity profile, Map<String, String> query, int mask, Object marker) {
            return api.uploadOccupantProfile(profile, orNone(query, mask, 2));
        }

        public static Single<Response<String>> updateOccupantProfile$default(ServicesApiClient api, String remoteId, OccupantProfileEntity profile, Map<String, String> query, int mask, Object marker) {
            // Here the map is the third argument, so its bit is 4; the id and the profile are
            // always passed through unchanged.
            return api.updateOccupantProfile(remoteId, profile, orNone(query, mask, 4));
        }

        public static Single<ServiceRequestEntity> uploadServiceRequest$default(ServicesApiClient api, ServiceRequestEntity request, Map<String, String> query, int mask, Object marker) {
            return api.uploadServiceRequest(request, orNone(query, mask, 2));
        }

        public static Single<ServiceRequestNoteEntity> uploadServiceRequestNote$default(ServicesApiClient api, ServiceRequestNoteEntity note, Map<String, String> query, int mask, Object marker) {
            return api.uploadServiceRequestNote(note, orNone(query, mask, 2));
        }
    }
}
