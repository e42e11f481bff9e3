/*
 * Static view-styling helpers: each one builds a drawable or layout params through ThemeUtils and
 * then calls ThemeUtils.applyTheme where it does so. Also provides a fixed-size worker thread
 * pool. awaitResponse blocks for up to 50 seconds on a PendingRequest's response queue, logs the
 * wait and records an outcome on RequestTracker.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public abstract class ViewStyler {

    public static AccentIconView createCenteredView(Context context, int colorAccent, int sizeDp) {
        AccentIconView view = new AccentIconView(context, colorAccent);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dpToPx(sizeDp, context), dpToPx(sizeDp, context));
        layoutParams.gravity = 1; // Gravity.CENTER_HORIZONTAL
        view.setLayoutParams(layoutParams);
        return view;
    }

    public static final ExecutorService createWorkerExecutor(boolean blocking) {
        WorkerThreadFactory factory = new WorkerThreadFactory(blocking);
        // The pool size is kept between 2 and 4 threads: 8 cores gives min(7, 4) = 4; 2 cores
        // gives min(1, 4) = 1, raised to 2.
        int count = Math.max(2, Math.min(Runtime.getRuntime().availableProcessors() - 1, 4));
        ExecutorService exec = Executors.newFixedThreadPool(count, factory);
        return exec;
    }

    public static int dpToPx(float dp, Context ctx) {
        // Math.round rounds to the nearest pixel: 5dp at density 2.625 gives 13.125, so 13.
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    public static void styleAsBadge(TextView view, int bgColor, float cornerRadius) {
        view.setBackground(ThemeUtils.badgeBackground((int) cornerRadius, bgColor, view.getContext()));
        view.setTextColor(0xFFFFFFFF);
        ThemeUtils.applyTheme(view);
    }

    public static void styleLeadingIcon(LinearLayout layout, int accentColor) {
        // Does nothing unless the first child is an ImageView that already has LinearLayout
        // params.
        if (layout.getChildCount() == 0) return;
        View icon = layout.getChildAt(0);
        if (!(icon instanceof ImageView) || !(icon.getLayoutParams() instanceof LinearLayout.LayoutParams)) return;
        Context ctx = layout.getContext();
        int maxIconDp = 36;
        int minIconDp = 72;
        int paddingDp = 18;
        ((ImageView) icon).setLayoutParams(ThemeUtils.iconParams((ImageView) icon, accentColor, dpToPx(paddingDp, ctx), dpToPx(minIconDp, ctx), dpToPx(maxIconDp, ctx)));
        ThemeUtils.applyTheme((ImageView) icon);
    }

    public static void applyInsetBackground(View view) {
        Context ctx = view.getContext();
        int cornerDp = 13;
        int insetDp = 5;
        Drawable bg = ThemeUtils.cellBackground(dpToPx(cornerDp, ctx), ctx);
        // The cell background is inset 5dp on every side, and ImageViews also get 14dp padding.
        view.setBackground(new InsetDrawable(bg, dpToPx(insetDp, ctx)));
        if (view instanceof ImageView) {
            int padDp = 14;
            int pad = dpToPx(padDp, ctx);
            view.setPadding(pad, pad, pad, pad);
        }
        ThemeUtils.applyTheme(view);
    }

    public static void applyDefaultBackground(TextView view) {
        view.setBackground(ThemeUtils.rippleBackground(view.getContext()));
        ThemeUtils.applyTheme(view);
    }

    public static void applyInsetTextBackground(TextView view) {
        Context ctx = view.getContext();
        int insetDp = 5;
        int insetPx = dpToPx(insetDp, ctx);
        Drawable defaultBg = ThemeUtils.rippleBackground(ctx);
        view.setBackground(new InsetDrawable(defaultBg, insetPx));
        ThemeUtils.applyTheme(view);
    }

    public static void applyProgressStyle(ProgressBar bar, int accentColor) {
        Context ctx = bar.getContext();
        int heightDp = 6;
        // The 6dp pixel value is used as the corner radius of both the track and the fill.
        float radius = dpToPx(heightDp, ctx);
        RoundedButtonDrawable2 track = ThemeUtils.createRoundedDrawable((int) radius, ctx);
        Drawable fill = ThemeUtils.badgeBackground((int) radius, accentColor, ctx);
        // Clipping horizontally from the start edge shows the fill only as far as the drawable's
        // level, which ProgressBar sets from its progress.
        ClipDrawable progressDrawable = new ClipDrawable(fill, 8388611, 1); // Gravity.START, ClipDrawable.HORIZONTAL
        LayerDrawable layers = new LayerDrawable(new Drawable[]{track, progressDrawable});
        // These ids tell ProgressBar which layer is the track and which is the progress fill.
        layers.setId(0, android.R.id.background);
        layers.setId(1, android.R.id.progress);
        bar.setProgressDrawable(layers);
        // Tints are cleared so the drawables' own colours show unchanged.
        bar.setProgressTintList(null);
        bar.setProgressBackgroundTintList(null);
    }

    public static ResponseInfo awaitResponse(Context context, AdErrorCodeUtils cachedErrorCode,
                               String serverAdId, String adUnitId,
                               RequestTracker restorable) {
        PendingRequest monitor = new PendingRequest(context, cachedErrorCode, serverAdId, adUnitId, restorable);
        ResponseInfo result = null;
        // poll waits up to 50 seconds and returns null on timeout. An interrupt logs code 2009 and
        // continues with a null result.
        try {
            LinkedBlockingQueue queue = (LinkedBlockingQueue) monitor.responses;
            int timeoutMillis = 50000;
            result = (ResponseInfo) queue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            int errorCode = 2009;
            monitor.logEvent(errorCode, monitor.startTime, e);
        }
        // Code 3004 is logged on every path, after the wait ends for any reason.
        monitor.logEvent(3004, monitor.startTime, null);
        if (result != null) {
            // lastOutcome becomes 3 for status 7 and 2 for any other status. It is left unchanged
            // on a timeout or interrupt.
            if (result.status == 7) {
                RequestTracker.lastOutcome = 3;
            } else {
                RequestTracker.lastOutcome = 2;
            }
        }
        if (result == null) {
            // The method never returns null; a wait with no response returns an empty
            // ResponseInfo.
            result = new ResponseInfo();
        }
        return result;
    }
}
