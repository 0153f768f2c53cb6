package unnamed;

/** A model identified on the phone by its local id. */
public interface LocalIdentifiable {
    String getLocalId();
}
