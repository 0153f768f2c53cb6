package unnamed;

import android.net.Uri;

/** Addresses of the server's web pages, under the app's server setting (EnvironmentManager). */
public final class UrlUtils {
    private UrlUtils() {
    }

    /** The page of one reservation, for the reservations module, opened from the given source. */
    public static String buildReservationUrl(String reservationId, String moduleId, String source) {
        return Uri.parse(EnvironmentManager.currentEnvironment().getBaseUrl()).buildUpon()
                .appendEncodedPath("MyReservations/Reservation.aspx")
                .appendQueryParameter("reservationId", reservationId)
                .appendQueryParameter("moduleId", moduleId)
                .appendQueryParameter("source", source)
                .build().toString();
    }
}
