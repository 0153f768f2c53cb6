package unnamed;

import android.net.Uri;

/** Addresses of the server's web pages, under the app's server setting (EnvironmentManager). */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The page of one reservation, for the reservations module, opened from the given source. */
    public static String buildReservationUrl(String reservationId, String moduleId, String source) {
        return buildPageUrl("MyReservations/Reservation.aspx", "reservationId", reservationId, moduleId, source);
    }

    /** The page of one amenity (where it is reserved), for the reservations module, opened from the given source. */
    public static String buildAmenityUrl(String amenityId, String moduleId, String source) {
        return buildPageUrl("MyReservations/Amenity.aspx", "amenityId", amenityId, moduleId, source);
    }

    private static String buildPageUrl(String page, String idName, String id, String moduleId, String source) {
        return Uri.parse(EnvironmentManager.currentEnvironment().getBaseUrl()).buildUpon()
                .appendEncodedPath(page)
                .appendQueryParameter(idName, id)
                .appendQueryParameter("moduleId", moduleId)
                .appendQueryParameter("source", source)
                .build().toString();
    }
}
