/*
 * Exposes FocusRingDrawable's float field F as a FloatProperty, so the value can be read and
 * written through a Property object.
 */
package unnamed;

import android.util.FloatProperty;

import com.google.android.material.focus.FocusRingDrawable;

public final class FocusRingAlphaProperty extends FloatProperty {
    @Override
    public final Object get(Object object) {
        return ((FocusRingDrawable) object).F;
    }

    @Override
    public final void setValue(Object object, float f) {
        FocusRingDrawable focusRingDrawable = (FocusRingDrawable) object;
        focusRingDrawable.F = f;
        // Invalidating makes the drawable redraw with the new value.
        focusRingDrawable.invalidateSelf();
    }

    public FocusRingAlphaProperty(String str) {
        super(str);
    }
}
