package unnamed;

/** The resident's answer to an event; status is the value the server keeps. */
public enum RsvpStatus {
    GOING("Going"),
    MAYBE("Maybe"),
    NOT_GOING("NotGoing");

    private final String status;

    RsvpStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
