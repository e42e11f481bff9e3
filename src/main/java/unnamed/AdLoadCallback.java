package unnamed;

/**
 * Told once when an ad load ends, with the loaded result or the failure.
 */
public interface AdLoadCallback {
    void onAdLoaded(Object result);

    void onAdFailed(Throwable e);
}
