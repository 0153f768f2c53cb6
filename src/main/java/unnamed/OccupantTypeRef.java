package unnamed;

/** The kind of a person of the occupancy (spouse, child ...), by the server's type id. */
public final class OccupantTypeRef {
    private final Integer id;

    public OccupantTypeRef(Integer id) {
        this.id = id;
    }

    public Integer getId() { return id; }
}
