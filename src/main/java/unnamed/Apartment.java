package unnamed;

/** The resident's apartment; remoteId is the server's id. */
public final class Apartment {
    private final String remoteId;

    public Apartment(String remoteId) {
        this.remoteId = remoteId;
    }

    public String getRemoteId() {
        return remoteId;
    }
}
