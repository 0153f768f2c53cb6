package unnamed;

/** A person taking part in a reservation of the first API (by name). */
public class BlParticipant extends RealmString {
}
