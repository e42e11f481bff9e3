/*
 * Serves two separate roles over the same fields, and the constructor chooses which. Built from a
 * TextView, it tints a CompoundButton's button drawable or a TintedCheckedTextView's check mark:
 * the tint list comes from tintOrActivity and the mode from modeOrListener, applied only when
 * hasTint or hasTintMode is set. In that role, loadFromAttributes reads the drawable and tint
 * attributes. Built from an Activity, tintOrActivity holds the Activity, modeOrListener holds the
 * listener view, and hasTint records that attachLayoutListener already ran. Each instance must be
 * used only through its own role's methods, because the casts in the other role's methods would
 * fail.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.TextView;

import java.lang.ref.WeakReference;

public final class CompoundButtonTintHelper {
    public boolean applySkipped;
    public Object tintOrActivity;
    public final View view;
    public Object modeOrListener;
    public boolean hasTint;
    public boolean hasTintMode;

    public CompoundButtonTintHelper(Activity activity, LayoutListenerView layoutListenerView, LayoutListenerView layoutListenerView2) {
        this.tintOrActivity = activity;
        this.view = layoutListenerView;
        this.modeOrListener = layoutListenerView2;
    }

    public CompoundButtonTintHelper(TextView textView) {
        this.tintOrActivity = null;
        this.modeOrListener = null;
        this.hasTint = false;
        this.hasTintMode = false;
        this.view = textView;
    }

    public void applyButtonTint() {
        CompoundButton compoundButton = (CompoundButton) this.view;
        Drawable buttonDrawable = compoundButton.getButtonDrawable();
        // With no drawable, or with neither flag set, the call changes nothing.
        if (buttonDrawable != null && (this.hasTint || this.hasTintMode)) {
            // mutate gives this view its own drawable state, so the tint does not spread to other
            // drawables sharing the same constant state.
            Drawable mutate = buttonDrawable.mutate();
            if (this.hasTint) {
                mutate.setTintList((ColorStateList) this.tintOrActivity);
            }
            if (this.hasTintMode) {
                mutate.setTintMode((PorterDuff.Mode) this.modeOrListener);
            }
            // A stateful drawable gets the view's current drawable state, so the tint shows the
            // right color at once rather than after the next state change.
            if (mutate.isStateful()) {
                mutate.setState(compoundButton.getDrawableState());
            }
            compoundButton.setButtonDrawable(mutate);
        }
    }

    public void applyCheckMarkTint() {
        TintedCheckedTextView checkedTextView = (TintedCheckedTextView) this.view;
        Drawable checkMarkDrawable = checkedTextView.getCheckMarkDrawable();
        if (checkMarkDrawable != null && (this.hasTint || this.hasTintMode)) {
            Drawable mutate = checkMarkDrawable.mutate();
            if (this.hasTint) {
                mutate.setTintList((ColorStateList) this.tintOrActivity);
            }
            if (this.hasTintMode) {
                mutate.setTintMode((PorterDuff.Mode) this.modeOrListener);
            }
            if (mutate.isStateful()) {
                mutate.setState(checkedTextView.getDrawableState());
            }
            checkedTextView.setCheckMarkDrawable(mutate);
        }
    }

    public void loadFromAttributes(AttributeSet attributeSet, int i) {
        int resourceId;
        CompoundButton compoundButton = (CompoundButton) this.view;
        Context context = compoundButton.getContext();
        int[] iArr = StyleableArrays.compoundButton;
        StyledAttributes attributes = StyledAttributes.obtain(context, attributeSet, iArr, i);
        AccessibilityHelper.saveAttributeData(compoundButton, compoundButton.getContext(), iArr, attributeSet, (TypedArray) attributes.typedArray, i);
        try {
            TypedArray typedArray = (TypedArray) attributes.typedArray;
            boolean drawableSet = false;
            // Attribute index 1 is tried first. A zero resource id, or a NotFoundException while
            // loading, leaves drawableSet false.
            if (typedArray.hasValue(1) && (resourceId = typedArray.getResourceId(1, 0)) != 0) {
                try {
                    compoundButton.setButtonDrawable(DrawableLoader.getDrawable(compoundButton.getContext(), resourceId));
                    drawableSet = true;
                } catch (Resources.NotFoundException unused) {
                }
            }
            // Fall back to the second attribute when the first is missing or could not be loaded
            if (!drawableSet && typedArray.hasValue(0)) {
                int resourceId2 = typedArray.getResourceId(0, 0);
                if (resourceId2 != 0) {
                    compoundButton.setButtonDrawable(DrawableLoader.getDrawable(compoundButton.getContext(), resourceId2));
                }
            }
            if (typedArray.hasValue(2)) {
                compoundButton.setButtonTintList(attributes.getColorStateList(2));
            }
            if (typedArray.hasValue(3)) {
                // getInt falls back to -1 when no int can be read, and null is passed as the
                // fallback mode to parseTintMode.
                compoundButton.setButtonTintMode(TintModeParser.parseTintMode(typedArray.getInt(3, -1), null));
            }
        } finally {
            // Recycling in finally releases the styled attributes even when a drawable load
            // throws.
            attributes.recycle();
        }
    }

    public void attachLayoutListener() {
        ViewTreeObserver viewTreeObserver;
        LayoutListenerView layoutListenerView = (LayoutListenerView) this.modeOrListener;
        // With the activity constructor, hasTint marks that the listeners are already attached
        if (!this.hasTint) {
            Activity activity = (Activity) this.tintOrActivity;
            ViewTreeObserver observer = null;
            if (activity != null) {
                Window window = activity.getWindow();
                // A missing window or decor view leaves viewTreeObserver null, and then no
                // listener is added to the activity's tree.
                if (window == null || (window.getDecorView()) == null) {
                    viewTreeObserver = null;
                } else {
                    viewTreeObserver = window.getDecorView().getViewTreeObserver();
                }
                if (viewTreeObserver != null) {
                    viewTreeObserver.addOnGlobalLayoutListener(layoutListenerView);
                }
            }
            LayoutListenerView layoutListenerView2 = (LayoutListenerView) this.view;
            SafeMap safeMap = ServiceRegistry.instance.listenerMap;
            GlobalLayoutAttacher globalLayoutAttacher = new GlobalLayoutAttacher(layoutListenerView2, layoutListenerView);
            // The attacher holds the view in a WeakReference. If the view is gone or its
            // ViewTreeObserver is no longer alive, attach is skipped.
            View view = (View) ((WeakReference) globalLayoutAttacher.viewRef).get();
            if (view != null) {
                ViewTreeObserver viewTreeObserver2 = view.getViewTreeObserver();
                if (viewTreeObserver2 != null && viewTreeObserver2.isAlive()) {
                    observer = viewTreeObserver2;
                }
            }
            if (observer != null) {
                globalLayoutAttacher.attach(observer);
            }
            // hasTint becomes true even when neither listener was attached, so any later call does
            // nothing.
            this.hasTint = true;
        }
    }
}
