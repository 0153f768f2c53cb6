/*
 * Lock states by their numeric code; UNLOCKED has code 1.
 */
package unnamed;

public enum LockState {
    UNLOCKED(1);

    private final int state;

    LockState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
