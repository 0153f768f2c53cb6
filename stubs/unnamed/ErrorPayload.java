package unnamed;

/* Stand-in for a type of the mobile-key SDK of another maker (not to be had), known only as a type of
   CommandException's fields; nothing reads its members. */
public interface ErrorPayload {
}
