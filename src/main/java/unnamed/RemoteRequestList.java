package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** One page of maintenance requests as the server lists them. */
public final class RemoteRequestList {
    @SerializedName("value")
    private List<RemoteRequest> requests;

    public List<RemoteRequest> getRequests() {
        return requests;
    }
}
