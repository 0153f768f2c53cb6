package unnamed;

/** A Salto door: remoteId is the server's id, localId the app's, device the reader it sits on. */
public final class SaltoLock {
    private final String localId;
    private final String remoteId;
    private final String name;
    private final SaltoDevice device;
    private final boolean favourite;

    public SaltoLock(String localId, String remoteId, String name, SaltoDevice device, boolean favourite) {
        this.localId = localId;
        this.remoteId = remoteId;
        this.name = name;
        this.device = device;
        this.favourite = favourite;
    }

    public String getLocalId() {
        return localId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getName() {
        return name;
    }

    public SaltoDevice getDevice() {
        return device;
    }

    public boolean isFavourite() {
        return favourite;
    }

    /** The names the home view model reads: the lock's name, and its Salto IQ (the device) with its id. */
    public String name() {
        return name;
    }

    public SaltoDevice saltoInfo() {
        return device;
    }
}
