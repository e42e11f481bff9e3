/*
 * Receives a load's result: the data and keys on success, or the exception on failure.
 */
package unnamed;

public interface TaskCallback {
    void onSuccess(CacheKey key, Object data, DataLoader loader, int source, CacheKey attemptedKey);

    void onFailure(CacheKey key, Exception error, DataLoader loader, int source);
}
