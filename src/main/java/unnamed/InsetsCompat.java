/*
 * Base of a window-insets compatibility layer whose methods return neutral values: empty insets,
 * empty gesture-rect lists, no cutout, not fullscreen, not round, every type visible, and setters
 * that do nothing. The static block picks a builder by SDK level, from 36 down to a base builder
 * below 29, builds one state, and keeps in CONSUMED the state reached through getConsumed,
 * getHostInsets and getOrigin on each impl. equals and hashCode go through the overridable getters
 * for fullscreen, round, system insets, stable insets and cutout, so subclasses that override
 * those getters change equality too.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class InsetsCompat {
    public static final WindowInsetsState CONSUMED;
    public final WindowInsetsState insets;

    static {
        int sdkVer = Build.VERSION.SDK_INT;
        // The first matching level wins from the top, so SDK 33 gets InsetsBuilder31 and SDK 28
        // gets the base builder.
        WindowInsetsState firstBuilt = (sdkVer >= 36 ? new InsetsBuilder36() : sdkVer >= 35 ? new InsetsBuilder35() : sdkVer >= 34 ? new InsetsBuilder34() : sdkVer >= 31 ? new InsetsBuilder31() : sdkVer >= 30 ? new InsetsBuilder30() : sdkVer >= 29 ? new InsetsBuilder29() : new InsetsBuilderBase()).build();
        CONSUMED = firstBuilt.impl.getConsumed().impl.getHostInsets().impl.getOrigin();
    }

    public InsetsCompat(WindowInsetsState windowInsetsState) {
        this.insets = windowInsetsState;
    }

    public void applyToView(View view) {
    }

    public CutoutDescriptor getDisplayCutout() {
        return null;
    }

    public InsetValues getInsetsFor(int typeMask) {
        return InsetValues.empty;
    }

    public InsetValues getMandatorySystemGestureInsets() {
        // The gesture, system-window and tappable getters all delegate to getSystemInsets, so a
        // subclass that overrides only that getter gets consistent values from all four.
        return getSystemInsets();
    }

    public List<Rect> getMandatoryGestureRects(int i) {
        return Collections.EMPTY_LIST;
    }

    public InsetValues getMaxInsets(int typeMask) {
        // Any mask with the 8 bit set is rejected through ModeDispatcher.failArgument with the IME
        // message; other masks give empty insets.
        if ((typeMask & 8) == 0) {
            return InsetValues.empty;
        }
        ModeDispatcher.failArgument("Unable to query the maximum insets for IME");
        return null;
    }

    public InsetValues getStableInsets() {
        return InsetValues.empty;
    }

    public List<Rect> getSystemGestureRects(int i) {
        return Collections.EMPTY_LIST;
    }

    public InsetValues getSystemInsets() {
        return InsetValues.empty;
    }

    public InsetValues getSystemWindowInsets() {
        return getSystemInsets();
    }

    public InsetValues getTappableElementInsets() {
        return getSystemInsets();
    }

    public void installOn(View view) {
    }

    public boolean isFullscreen() {
        return false;
    }

    public boolean isRound() {
        return false;
    }

    public boolean isVisible(int typeMask) {
        return true;
    }

    public void reset() {
    }

    public void setDisplayCutout(CutoutParams cutout) {
    }

    public void setConsumed(WindowInsetsState windowInsetsState) {
    }

    public void setCutoutRects(Rect[][] rectArr) {
    }

    public void setRootInsets(WindowInsetsState windowInsetsState) {
    }

    public void setStableInsets(InsetValues insets) {
    }

    public void setSystemInsetsArray(InsetValues[] insetsArr) {
    }

    public void setSystemWindowInsets(InsetValues insets) {
    }

    public void setTappableRects(Rect[][] rectArr) {
    }

    /**
     * In this base class all three accessors return the same wrapped state.
     */
    public WindowInsetsState getConsumed() {
        return this.insets;
    }

    public WindowInsetsState getHostInsets() {
        return this.insets;
    }

    public WindowInsetsState getOrigin() {
        return this.insets;
    }

    public void onVisibilityChanged(int visibility) {
    }

    public WindowInsetsState withInsets(int left, int top, int right, int bottom) {
        // The arguments are ignored here; every call returns the shared CONSUMED state.
        return CONSUMED;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InsetsCompat)) {
            return false;
        }
        InsetsCompat insetsCompat = (InsetsCompat) obj;
        return isFullscreen() == insetsCompat.isFullscreen() && isRound() == insetsCompat.isRound() && Objects.equals(getSystemInsets(), insetsCompat.getSystemInsets()) && Objects.equals(getStableInsets(), insetsCompat.getStableInsets()) && Objects.equals(getDisplayCutout(), insetsCompat.getDisplayCutout());
    }

    @Override
    public int hashCode() {
        return Objects.hash(isFullscreen(), isRound(), getSystemInsets(), getStableInsets(), getDisplayCutout());
    }
}
