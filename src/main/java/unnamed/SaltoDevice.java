package unnamed;

public final class SaltoDevice {
    private final String id;

    public SaltoDevice(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    /** The id the home view model matches against the activated IQ ids. */
    public String lockId() {
        return id;
    }
}
