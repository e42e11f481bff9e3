/*
 * Applies each frame of a ValueAnimator to one target object, with a mode byte fixed at
 * construction choosing the target type and what the frame changes. The target is cast to the type
 * its mode expects, so a mismatched pair fails with ClassCastException on the first update. Most
 * modes copy the animator's current value, read as Float or Integer, into a field or setter of the
 * target and then redraw it; the animated value type must match that read. Mode 3 ignores the
 * animator's value and drives a time-based wobble of home screen and dock icons.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.activity.ThemeDetailActivity;
import com.calroro.os14launcher.dock.HomeDock;
import com.calroro.os14launcher.home.HomeScreenView;
import com.calroro.os14launcher.panel.PanelGridView;
import com.calroro.os14launcher.panel.PanelPagerView;
import com.calroro.os14launcher.util.LiquidGlassTabBar;

public final class ValueAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Any value without its own case, including 1, 2, 7, 8 and 9, takes the default WaterRingView
     * branch.
     */
    public final byte mode;
    public final Object target;

    public ValueAnimatorUpdater(Object animated, byte updateMode) {
        this.mode = updateMode;
        this.target = animated;
    }

    @Override // android.animation.ValueAnimator.AnimatorUpdateListener
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (this.mode) {
            case 0:
                WatchFaceDrawable watchFaceDrawable = (WatchFaceDrawable) this.target;
                // Reads the fraction of the drawable's own phaseAnimator, not of the animator
                // passed in, and shapes it with startInterpolator.
                watchFaceDrawable.drawState.value = watchFaceDrawable.startInterpolator.getInterpolation(watchFaceDrawable.phaseAnimator.getAnimatedFraction());
                return;
            case 3:
                ClickDelegate clickDelegate = (ClickDelegate) this.target;
                long now = SystemClock.uptimeMillis();
                long startTime = clickDelegate.startTime;
                // Seconds since the delegate's startTime, measured on the uptime clock; 1500 ms
                // elapsed gives 1.5.
                float elapsedSeconds = (now - startTime) / 1000.0f;
                MainActivity mainActivity = clickDelegate.activity;
                View controlsView = mainActivity.editControlsView;
                // Restore the controls view if it was hidden or stuck nearly transparent
                if (controlsView != null && clickDelegate.rotationTarget != null) {
                    // A view stuck below 5% alpha is forced back only when no
                    // animation or transient state owns it and 400 ms have passed, so a fade-in
                    // already under way is not cut short.
                    if (controlsView.getVisibility() != View.VISIBLE || (controlsView.getAlpha() < 0.05f && !controlsView.hasTransientState() && controlsView.getAnimation() == null && SystemClock.uptimeMillis() - startTime > 400)) {
                        controlsView.animate().cancel();
                        controlsView.setVisibility(View.VISIBLE);
                        controlsView.setAlpha(1.0f);
                    }
                }
                View overlay = mainActivity.overlayView;
                // An overlay that has reached full opacity is removed at once,
                // after its pending animation is cancelled.
                if (overlay != null && overlay.getVisibility() == View.VISIBLE && overlay.getAlpha() > 0.99f) {
                    overlay.animate().cancel();
                    overlay.setVisibility(View.GONE);
                }
                // Every non-empty item on each home screen page gets a rotation from
                // computeRotation scaled by its item type; each page is redrawn after its
                // children.
                for (Object page : mainActivity.getPages()) {
                    if (page instanceof HomeScreenView) {
                        HomeScreenView homeScreenView = (HomeScreenView) page;
                        for (int i = 0; i < homeScreenView.getChildCount(); i++) {
                            View child = homeScreenView.getChildAt(i);
                            HomeItem item = ClickDelegate.findItem(child);
                            if (item != null && !item.isEmptyCell()) {
                                // Widgets swing at 0.45 of the computed angle and other items at
                                // 1.3, so an angle of 10 gives 4.5 for a widget and 13 for an
                                // icon.
                                float swingFactor = 1.3f;
                                if (Interpolator3.isWidget(item.itemType)) {
                                    swingFactor = 0.45f;
                                }
                                child.setRotation(ClickDelegate.computeRotation(child, elapsedSeconds) * swingFactor);
                            }
                        }
                        homeScreenView.invalidate();
                    }
                }
                HomeDock homeDock = mainActivity.homeDock;
                if (homeDock != null) {
                    // Dock icons always use the 1.3 factor; positions with no icon view are
                    // skipped, and the dock is redrawn once after the loop.
                    for (int index = 0; index < homeDock.getItems().size(); index++) {
                        View iconView = homeDock.getIconView(index);
                        if (iconView != null) {
                            iconView.setRotation(ClickDelegate.computeRotation(iconView, elapsedSeconds) * 1.3f);
                        }
                    }
                    homeDock.invalidate();
                    return;
                }
                return;
            case 4:
                ((FolderView) this.target).applyProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 5:
                ((SearchDialog) this.target).applyProgress(((Float) valueAnimator.getAnimatedValue()).floatValue());
                return;
            case 6:
                LiquidGlassTabBar liquidGlassTabBar = (LiquidGlassTabBar) this.target;
                // The tab bar indicator moves to the animated position and is redrawn.
                liquidGlassTabBar.indicatorPosition = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                liquidGlassTabBar.invalidate();
                return;
            case 10:
                ((PanelGridView) this.target).invalidate();
                return;
            case 11:
                PanelPagerView panelPagerView = (PanelPagerView) this.target;
                // Takes the whole animator rather than a single value.
                panelPagerView.applyAnimatedPosition(valueAnimator);
                return;
            case 12:
                KnobView knobView = (KnobView) this.target;
                // getClass throws NullPointerException for a null target before the field is
                // written.
                knobView.getClass();
                knobView.progress = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                knobView.invalidate();
                return;
            case 13:
                WheelView wheelView = (WheelView) this.target;
                wheelView.getClass();
                wheelView.angle = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                wheelView.invalidate();
                return;
            case 14:
                ((SwellHolder) this.target).swellView.setSwell((Integer) valueAnimator.getAnimatedValue());
                return;
            case 15:
                TasbihView tasbihView = (TasbihView) this.target;
                tasbihView.progressFraction = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                tasbihView.invalidate();
                return;
            case 16:
                ThemeDetailActivity themeDetailActivity = (ThemeDetailActivity) this.target;
                // Sets the level of the apply button's background drawable on each frame; with no
                // background the frame is ignored.
                int level = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                if (themeDetailActivity.applyButton.getBackground() != null) {
                    themeDetailActivity.applyButton.getBackground().setLevel(level);
                    return;
                }
                return;
            default:
                WaterRingView waterRingView = (WaterRingView) this.target;
                // Both progress bounds are read on each frame, so changing either mid-animation
                // moves the interpolated value.
                float start = waterRingView.startProgress;
                // Linear interpolation from startProgress to targetProgress. For example, from 20
                // to 80 at 0.25 gives 35.
                waterRingView.progress = ((waterRingView.targetProgress - start) * ((Float) valueAnimator.getAnimatedValue()).floatValue()) + start;
                return;
        }
    }
}
