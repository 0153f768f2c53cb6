package unnamed;

/**
 * What one sync worker fetched. isSuccessful() is false when the fetch failed; the worker then
 * saves nothing.
 */
public interface SyncResult {

    boolean isSuccessful();
}
