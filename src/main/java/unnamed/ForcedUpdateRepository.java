package unnamed;

/**
 * The update the app was last told about: whether the installed version may no longer be used,
 * and the message that came with it. One instance lives for the app (Koin single).
 */
public final class ForcedUpdateRepository {
    private boolean updateRequired;
    private String customMessage;

    public synchronized void setUpdate(boolean updateRequired, String customMessage) {
        this.updateRequired = updateRequired;
        this.customMessage = customMessage;
    }

    public synchronized boolean isUpdateRequired() {
        return updateRequired;
    }

    public synchronized String getCustomMessage() {
        return customMessage;
    }
}
