package unnamed;

import io.reactivex.Single;
import kotlin.Unit;
import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The amenity reservation service: amenities, reservations of both API versions, cancelling. */
public interface AmenityReservationsWebService {

    /** Amenities as an OData page; filter narrows them (none: all). */
    @GET("odata/Amenities")
    Single<ODataResponse> getAmenities(@Query("$filter") String filter);

    /** First API: the amenities as a plain list. */
    @GET("api/amenities")
    Single<java.util.List<BlAmenity>> getAmenityList();

    @POST("api/amenities/reservations")
    Single<BlReservation> createReservation(@Body BlReservation reservation);

    @POST("api/amenities/reservations/update")
    Single<BlReservation> updateReservation(@Body ReservationUpdate update);

    @DELETE("api/amenities/reservations/{id}")
    Single<Response<Unit>> cancelReservation(@Path("id") String remoteId);

    /** Second API: sets the reservation's status (CANCELED cancels it) and answers the server's copy. */
    @PATCH("api/v2/reservations/{id}")
    Single<BlAmenityReservation> cancelReservation(@Path("id") String remoteId, @Query("status") String status);

    @POST("api/amenities/reservations/search")
    Single<java.util.List<RemoteAmenityReservation>> getReservations(@Body AmenityReservationRequest request);

    @POST("api/v2/reservations/search")
    Single<java.util.List<BlAmenityReservation>> fetchReservations(@Body DateRange dateRange);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /** Bit 1 of mask: no filter. */
        public static Single<ODataResponse> getAmenities$default(AmenityReservationsWebService service, String filter, int mask, Object marker) {
            return service.getAmenities((mask & 1) != 0 ? null : filter);
        }
    }
}
