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

/**
 * One update listener shared by many animations. The target must be the type that the branch for
 * mode casts to, or each frame throws ClassCastException. Branches that read getAnimatedValue
 * expect a Float, except modes 8, 14 and 16, which expect an Integer.
 */
public final class ValueAnimatorUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final byte mode;
    public final Object target;

    public ValueAnimatorUpdater(Object obj, byte b) {
        this.mode = b;
        this.target = obj;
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
                long jUptimeMillis = SystemClock.uptimeMillis();
                long j = clickDelegate.startTime;
                // Seconds since startTime. For example, 1500 ms elapsed gives 1.5, which drives
                // the rotation of every icon below.
                float f2 = (jUptimeMillis - j) / 1000.0f;
                MainActivity mainActivity = clickDelegate.activity;
                View view = mainActivity.editControlsView;
                // Restore the controls view if it was hidden or stuck nearly transparent
                if (view != null && clickDelegate.rotationTarget != null) {
                    // A view stuck below 5% alpha is forced back only when no
                    // animation or transient state owns it and 400 ms have passed, so a fade-in
                    // already under way is not cut short.
                    if (view.getVisibility() != View.VISIBLE || (view.getAlpha() < 0.05f && !view.hasTransientState() && view.getAnimation() == null && SystemClock.uptimeMillis() - j > 400)) {
                        view.animate().cancel();
                        view.setVisibility(View.VISIBLE);
                        view.setAlpha(1.0f);
                    }
                }
                View view2 = mainActivity.overlayView;
                // An overlay that has reached full opacity is removed at once,
                // after its pending animation is cancelled.
                if (view2 != null && view2.getVisibility() == View.VISIBLE && view2.getAlpha() > 0.99f) {
                    view2.animate().cancel();
                    view2.setVisibility(View.GONE);
                }
                for (Object obj : mainActivity.getPages()) {
                    if (obj instanceof HomeScreenView) {
                        HomeScreenView homeScreenView = (HomeScreenView) obj;
                        for (int i = 0; i < homeScreenView.getChildCount(); i++) {
                            View childAt = homeScreenView.getChildAt(i);
                            HomeItem homeItemFindItem = ClickDelegate.findItem(childAt);
                            if (homeItemFindItem != null && !homeItemFindItem.isEmptyCell()) {
                                // Special item types swing at 0.45 times the computed rotation and
                                // other filled cells at 1.3 times. Empty cells keep their
                                // rotation.
                                float f3 = 1.3f;
                                if (Interpolator3.isWidget(homeItemFindItem.itemType)) {
                                    f3 = 0.45f;
                                }
                                childAt.setRotation(ClickDelegate.computeRotation(childAt, f2) * f3);
                            }
                        }
                        homeScreenView.invalidate();
                    }
                }
                HomeDock homeDock = mainActivity.homeDock;
                if (homeDock != null) {
                    for (int i2 = 0; i2 < homeDock.getItems().size(); i2++) {
                        View iconView = homeDock.getIconView(i2);
                        if (iconView != null) {
                            // Dock icons always use the 1.3 factor, with no special-type
                            // reduction.
                            iconView.setRotation(ClickDelegate.computeRotation(iconView, f2) * 1.3f);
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
                liquidGlassTabBar.indicatorPosition = ((Float) valueAnimator.getAnimatedValue()).floatValue();
                liquidGlassTabBar.invalidate();
                return;
            case 10:
                ((PanelGridView) this.target).invalidate();
                return;
            case 11:
                PanelPagerView panelPagerView = (PanelPagerView) this.target;
                panelPagerView.applyAnimatedPosition(valueAnimator);
                return;
            case 12:
                KnobView knobView = (KnobView) this.target;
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
                int iIntValue2 = ((Integer) valueAnimator.getAnimatedValue()).intValue();
                // A button without a background skips the level update.
                if (themeDetailActivity.applyButton.getBackground() != null) {
                    themeDetailActivity.applyButton.getBackground().setLevel(iIntValue2);
                    return;
                }
                return;
            default:
                WaterRingView waterRingView = (WaterRingView) this.target;
                float f4 = waterRingView.startProgress;
                // Linear interpolation from startProgress to targetProgress. For example, from 20
                // to 80 at 0.25 gives 35.
                waterRingView.progress = ((waterRingView.targetProgress - f4) * ((Float) valueAnimator.getAnimatedValue()).floatValue()) + f4;
                return;
        }
    }
}
