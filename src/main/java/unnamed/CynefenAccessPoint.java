package unnamed;

/** A Cynefen door the resident may open. */
public final class CynefenAccessPoint {
    private final String id;
    private final String name;

    public CynefenAccessPoint(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The id the home view model opens the door by. */
    public String getLocalId() {
        return id;
    }
}
