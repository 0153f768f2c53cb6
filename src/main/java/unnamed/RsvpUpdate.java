package unnamed;

/** The name the RSVP worker's steps give the server's answer to one sent RSVP (RsvpResult). */
public interface RsvpUpdate {
}
