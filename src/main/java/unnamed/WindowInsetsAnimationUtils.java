/*
 * Walks a view tree to deliver window-insets animation events to callbacks stored on views under
 * the tag R.id.tag_window_insets_animation_callback. Each dispatch method calls the view's
 * callback, if it has one, and then recurses into a ViewGroup's children, so the recursion depth
 * follows the tree depth. A callback whose dispatchMode is 0 keeps the event from its subtree:
 * prepare, start and progress stop descending, while apply-insets still descends but only stores
 * lastInsets below that view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.system.launcher.ios14.R;

import java.util.List;

/**
 * WindowInsetsAnimation utilities
 */
public final class WindowInsetsAnimationUtils extends InsetsAnimationBase {
	/**
	 * The 1.1 control value lets the curve rise slightly past 1 before it settles at 1.
	 */
	public static final PathInterpolator overshootInterpolator = new PathInterpolator(0f,
            1.1f, 0f, 1f);
    public static final CallbackVariant noOpCallback = new CallbackVariant((byte) 0);
    public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator(1.5f);
    public static final AccelerateInterpolator accelerateInterpolator = new AccelerateInterpolator(1.5f);

    public static void dispatchPrepare(@NonNull View v, @NonNull InsetsAnimationRecord animation) {
        InsetsAnimationCallback callback = getInsetsAnimationCallback(v);
        boolean dispatchToChildren = true;
        if (callback != null) {
            callback.onPrepare(animation);
            // Views with no callback always pass the event on to their children.
            dispatchToChildren = callback.dispatchMode != 0;
        }
        if (dispatchToChildren && v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                dispatchPrepare(viewGroup.getChildAt(i), animation);
            }
        }
    }
    public static void dispatchApplyInsets(@NonNull View v, @NonNull InsetsAnimationRecord runningAnimation, @NonNull wm7 insets, boolean skipAnimatingCheck) {
        InsetsAnimationCallback callback = getInsetsAnimationCallback(v);
        if (callback != null) {
            // lastInsets is stored on every callback reached, even when onApplyInsets is skipped.
            callback.lastInsets = insets;
            if (!skipAnimatingCheck) {
                callback.onApplyInsets(runningAnimation);
                // A callback in mode 0 keeps its children's callbacks from being notified.
                skipAnimatingCheck = callback.dispatchMode == 0;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                // Once skipAnimatingCheck is true, it stays true for the whole subtree below.
                dispatchApplyInsets(viewGroup.getChildAt(i), runningAnimation, insets, skipAnimatingCheck);
            }
        }
    }

    public static void dispatchProgress(@NonNull View v, @NonNull wm7 insets,
            @NonNull List<InsetsAnimationRecord> runningAnimations) {
        InsetsAnimationCallback callback = getInsetsAnimationCallback(v);
        if (callback != null) {
            // The insets returned by onProgress replace those passed to this view's children, so
            // each callback can adjust what its subtree sees.
            insets = callback.onProgress(insets, runningAnimations);
            if (callback.dispatchMode == 0) {
                // Mode 0 stops the dispatch at this view.
                return;
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            for (int i = 0, count = viewGroup.getChildCount(); i < count; i++) {
                dispatchProgress(viewGroup.getChildAt(i), insets, runningAnimations);
            }
        }
    }

    public static void dispatchStart(@NonNull View v, @NonNull InsetsAnimationRecord animation, LockedAppPackageDao bounds) {
        InsetsAnimationCallback callback = getInsetsAnimationCallback(v);
        boolean dispatchToChildren = true;
        if (callback != null) {
            // bounds is passed unchanged to every callback reached.
            callback.onStart(animation, bounds);
            dispatchToChildren = callback.dispatchMode != 0;
        }
        if (dispatchToChildren && v instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) v;
            int count = viewGroup.getChildCount();
            for (int i = 0; i < count; i++) {
                dispatchStart(viewGroup.getChildAt(i), animation, bounds);
            }
        }
    }

    @Nullable
    public static InsetsAnimationCallback getInsetsAnimationCallback(@NonNull View v) {
        // Returns null when the tag is absent or holds anything other than an
        // InsetsAnimationListener, and dispatch treats that view like one with no callback.
        Object listener = v.getTag(R.id.tag_window_insets_animation_callback);
        if (listener instanceof InsetsAnimationListener) {
            return ((InsetsAnimationListener) listener).callback;
        } else {
            return null;
        }
    }

	public WindowInsetsAnimationUtils(int durationMillis, @Nullable Interpolator interpolator,
			long frameThresholdMillis) {
		// Duration, interpolator and frame threshold are all forwarded unchanged to
		// InsetsAnimationBase.
		super(durationMillis, interpolator, frameThresholdMillis);
	}
}
