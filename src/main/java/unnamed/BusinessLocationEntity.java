package unnamed;

import java.util.UUID;

import com.google.android.gms.maps.model.LatLng;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/** Where an offer or a local business can be found; latitude and longitude may be missing. */
public class BusinessLocationEntity extends RealmObject {
    @PrimaryKey
    private String localId = UUID.randomUUID().toString();
    private String remoteId;
    private String name;
    private String address;
    private Double latitude;
    private Double longitude;
    private ProviderEntity provider;

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    /** Null when either coordinate is missing. */
    public LatLng getLatLng() {
        return latitude == null || longitude == null ? null : new LatLng(latitude, longitude);
    }

    public ProviderEntity getProvider() {
        return provider;
    }

    /** Deletes the rows the location holds (its provider); the location itself stays. */
    public void deleteChildren() {
        if (provider != null) {
            provider.deleteWithChildren();
        }
    }
}
