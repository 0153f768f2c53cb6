package unnamed;

/** Body of an open-lock call: a time-salted hash and the wanted lock state. */
public final class OpenDoorRequest {
    private final String salt;
    private final int state;

    public OpenDoorRequest(String salt, int state) {
        this.salt = salt;
        this.state = state;
    }

    public String getSalt() {
        return salt;
    }

    public int getState() {
        return state;
    }
}
