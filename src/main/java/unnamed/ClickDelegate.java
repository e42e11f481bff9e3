package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.home.HomeScreenView;

/**
 * The home edit mode: icons jiggle, remove badges sit on their corners, resizable widgets show a
 * handle, and the home menu overlay can be opened over the container. One at a time (instance).
 */
public final class ClickDelegate {
    public static ClickDelegate instance;

    public final MainActivity activity;
    public final FrameLayout container;
    public final float density;
    public final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint minusPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public ValueAnimator player;
    public long startTime;
    public boolean paused;
    /** The view that started edit mode; while set, the edit controls are kept visible. */
    public View rotationTarget;
    public FrameLayout overlay;
    public HomeScreenView homeScreenView;
    final LifecycleEventDispatcher lifecycleObserver = new LifecycleEventDispatcher(this, (byte) 0);

    // touch state read and written by HomeScreenView and HomeDock
    public float downX;
    public float downY;
    public long downTime;
    public boolean widgetTouch;
    public boolean emptyTap;
    public boolean tracking;
    public HomeItem badgeTarget;
    public HomeItem resizeTarget;
    public HomeItem dragCandidate;
    public Object pressed;

    public ClickDelegate(MainActivity activity, FrameLayout container, View rotationTarget) {
        this.activity = activity;
        this.container = container;
        this.rotationTarget = rotationTarget;
        this.density = activity.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3f * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(0xFFFFFFFF);
        badgePaint.setColor(0xE6808080);
        minusPaint.setColor(0xFF000000);
        minusPaint.setStrokeWidth(2f * density);
        minusPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    /** Enters edit mode (ends a previous one) and starts the jiggle. */
    public void start() {
        dismiss();
        instance = this;
        startTime = SystemClock.uptimeMillis();
        player = ValueAnimator.ofFloat(0f, 1f);
        player.setDuration(1000L);
        player.setRepeatCount(ValueAnimator.INFINITE);
        player.addUpdateListener(new ValueAnimatorUpdater(this, (byte) 3));
        player.start();
        activity.getLifecycle().addObserver(lifecycleObserver);
    }

    public static boolean isShowing() {
        return instance != null;
    }

    /** Leaves edit mode: stops the jiggle, straightens the icons and closes the overlay. */
    public static void dismiss() {
        ClickDelegate delegate = instance;
        if (delegate == null) return;
        instance = null;
        if (delegate.player != null) delegate.player.cancel();
        delegate.activity.getLifecycle().removeObserver(delegate.lifecycleObserver);
        delegate.dismissOverlay();
        for (Object page : delegate.activity.getPages()) {
            if (page instanceof ViewGroup) straighten((ViewGroup) page);
        }
        if (delegate.activity.homeDock != null) straighten(delegate.activity.homeDock);
    }

    static void straighten(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            child.setRotation(0f);
            if (child instanceof ViewGroup && !(child instanceof LauncherItemView)) straighten((ViewGroup) child);
        }
        group.invalidate();
    }

    public static HomeItem findItem(View view) {
        if (view instanceof LauncherItemView) return ((LauncherItemView) view).item;
        Object tag = view == null ? null : view.getTag();
        return tag instanceof HomeItem ? (HomeItem) tag : null;
    }

    public static boolean isResizable(HomeItem item) {
        return Interpolator3.isWidget(item.itemType) && (item.canResizeH || item.canResizeV);
    }

    /** Jiggle angle in degrees at the given seconds; each view swings with its own phase. */
    public static float computeRotation(View view, float seconds) {
        float phase = (System.identityHashCode(view) % 628) / 100f;
        return (float) Math.sin(seconds * 2.0 * Math.PI * 2.2 + phase) * 1.6f;
    }

    /** Pauses the jiggle drawing (the badges disappear until resumed). */
    public void notifyPaused() {
        if (homeScreenView != null) homeScreenView.invalidate();
        if (activity.homeDock != null) activity.homeDock.invalidate();
    }

    /** Badges fade in one after another after edit mode starts. */
    public float badgeFor(int index) {
        float t = (SystemClock.uptimeMillis() - startTime - index * 20L) / 200f;
        return Math.max(0f, Math.min(1f, t));
    }

    /** Centre of the remove badge of child (its top-left corner), in its parent's coordinates. */
    public boolean badgeCenter(View child, HomeItem item, float[] out) {
        if (item.isLocked || child.getVisibility() != View.VISIBLE) return false;
        out[0] = child.getLeft() + child.getTranslationX() + 6f * density;
        out[1] = child.getTop() + child.getTranslationY() + 6f * density;
        return true;
    }

    /** Badge centre of icon inside parent, and (out[2], out[3]) the icon's rotation pivot. */
    public boolean locate(View parent, ImageView icon, float[] out) {
        if (icon.getVisibility() != View.VISIBLE) return false;
        float x = icon.getLeft() + icon.getTranslationX();
        float y = icon.getTop() + icon.getTranslationY();
        ViewParent p = icon.getParent();
        while (p instanceof View && p != parent) {
            View v = (View) p;
            x += v.getLeft() + v.getTranslationX();
            y += v.getTop() + v.getTranslationY();
            p = v.getParent();
        }
        if (p != parent) return false;
        out[0] = x + 6f * density;
        out[1] = y + 6f * density;
        if (out.length >= 4) {
            out[2] = x + icon.getPivotX();
            out[3] = y + icon.getPivotY();
        }
        return true;
    }

    public void drawBadge(Canvas canvas, float x, float y, float alpha) {
        if (alpha <= 0f) return;
        float r = 10f * density;
        badgePaint.setAlpha(Math.round(0xE6 * alpha));
        minusPaint.setAlpha(Math.round(255 * alpha));
        canvas.drawCircle(x, y, r, badgePaint);
        canvas.drawLine(x - r * 0.45f, y, x + r * 0.45f, y, minusPaint);
    }

    /** The watched view moved or changed size: redraw the badges at its new place. */
    public void update(View view) {
        view.invalidate();
        if (overlay != null) overlay.requestLayout();
    }

    public void dismissOverlay() {
        FrameLayout layer = overlay;
        overlay = null;
        homeScreenView = null;
        if (layer != null && layer.getParent() instanceof ViewGroup) {
            ((ViewGroup) layer.getParent()).removeView(layer);
        }
    }

    /** No home menu could be shown on layer: the overlay goes away again. */
    public void showFallback(FrameLayout layer) {
        if (overlay == layer) dismissOverlay();
    }
}
