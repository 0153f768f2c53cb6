package unnamed;

/** A person taking part in a reservation of the second API (by name). */
public class Participant extends RealmString {
}
