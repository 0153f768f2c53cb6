package unnamed;

/** A reference the server sends in place of a whole entity: just its id. */
public final class RemoteRef {
    private String id;

    public RemoteRef(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
