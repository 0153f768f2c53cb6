package unnamed;

import com.google.android.gms.maps.model.LatLng;

/** Where an offer or a business is, as the screens show it. */
public class BusinessLocation {
    private String localId;
    private String name;
    private String address;
    private LatLng latLng;

    public BusinessLocation(BusinessLocationEntity entity) {
        this.localId = entity.getLocalId();
        this.name = entity.getName();
        this.address = entity.getAddress();
        this.latLng = entity.getLatLng();
    }

    /** Kotlin's defaults constructor as the store calls it for a missing row: every field empty. */
    public BusinessLocation(Object... defaults) {
    }

    public String getLocalId() {
        return localId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
