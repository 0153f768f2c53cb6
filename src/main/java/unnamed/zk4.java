package unnamed;

/** A marker the reservation web screen carries (no member of it is used). */
public interface zk4 {
}
