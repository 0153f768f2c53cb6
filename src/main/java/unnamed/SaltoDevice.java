package unnamed;

public final class SaltoDevice {
    private final String id;

    public SaltoDevice(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
