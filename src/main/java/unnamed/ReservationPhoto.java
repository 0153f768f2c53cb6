package unnamed;

import android.net.Uri;

/** A photo attached to a reservation: its server id, the file on the phone, its caption and place. */
public interface ReservationPhoto {
    String getRemoteId();

    Uri getUri();

    String getCaption();

    Integer getPosition();
}
