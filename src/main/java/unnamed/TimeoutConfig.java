package unnamed;

/**
 * Holds the default timeout value.
 */
public final class TimeoutConfig {
    /**
     * Default timeout.
     */
    private static final int DEFAULT_TIMEOUT_MS = 5000;


    /**
     * Gets the default timeout.
     *
     * @return the default timeout
     */
    public static final int getDefaultTimeoutMs() {
        // Value is in milliseconds: 5000 ms is five seconds.
        return DEFAULT_TIMEOUT_MS;
    }
}
