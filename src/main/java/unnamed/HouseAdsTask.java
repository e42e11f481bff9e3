package unnamed;

import android.content.Context;

/**
 * The house ads manager's background jobs, run on HouseAdsManager.executor. Kind 5: first start,
 * reads the cached config, then fetches a fresh one. Kind 6: fetches a fresh config (started by
 * refreshConfigIfStale, which set fetching).
 */
public final class HouseAdsTask implements Runnable {
    public final Context context;
    public final byte kind;

    public HouseAdsTask(Context context, byte kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                if (HouseAdsManager.config == null) {
                    HouseAdsManager.config = HouseAdsManager.loadCachedConfig(context);
                }
                HouseAdsManager.fetching = true;
                HouseAdsManager.lastFetchStartedAt = System.currentTimeMillis();
                fetch();
                return;
            case 6:
                fetch();
                return;
            default:
                return;
        }
    }

    /** A failed fetch keeps the config held so far; fetching is cleared either way. */
    private void fetch() {
        try {
            AdConfig fetched = HouseAdsManager.fetchConfig(context);
            if (fetched != null) {
                HouseAdsManager.config = fetched;
            }
        } catch (Exception e) {
            ErrorReporter.logHandled("HouseAds", e);
        } finally {
            HouseAdsManager.fetching = false;
        }
    }
}
