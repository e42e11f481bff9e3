package unnamed;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

/**
 * The rewarded video that lets a finished game continue (GameActivity.networkTask): load() asks the ads SDK for
 * one, isReady() says whether one is loaded, show() plays it, and the callback continues the game once the
 * video was watched. The ads stand-in never loads an ad, so isReady() stays false; GameButtonListener only comes
 * here when AdAvailability.canShow says an ad can be shown and otherwise continues at once.
 * As a loader handle (GamesActivity.dataLoader) it carries cancelled, callback and the pending delivery.
 */
public final class DelayedActionOwner {
    public final Activity activity;
    public Object callback;
    /** Between ON_START and ON_STOP of the activity (LifecycleEventDispatcher's default kind). */
    public boolean started;
    public boolean cancelled;
    public boolean loading;
    /** The posted delivery (DelayedActionRunnable), or null. */
    public Object pending;
    /** The loaded video, or null. */
    public RewardedAd ad;

    public DelayedActionOwner(Activity activity, Object callback) {
        this.activity = activity;
        this.callback = callback;
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventDispatcher(this, (byte) 4));
        }
    }

    public final boolean isReady() {
        return ad != null && !cancelled;
    }

    /** Asks for a video; the ads stand-in has none to give, so nothing is loaded and isReady() stays false. */
    public final void load() {
        if (loading || isReady() || cancelled) return;
        loading = true;
        RewardedLoader loader = new RewardedLoader();
        loader.buildRequest(new RewardedRequest());
        // The stand-in listener never reports a loaded video, so ad stays null.
        loading = false;
    }

    /** Plays the loaded video; once watched the callback runs (on the main thread) and the video is used up. */
    public final void show() {
        if (!isReady() || !started) return;
        ad = null;
        deliver();
    }

    private void deliver() {
        DelayedActionRunnable run = new DelayedActionRunnable(this);
        pending = run;
        // Queued until the app is ready (GamesActivity.onDestroy takes a queued one back out).
        com.calroro.os14launcher.FileExplorerApp.runWhenReady(run);
    }
}
