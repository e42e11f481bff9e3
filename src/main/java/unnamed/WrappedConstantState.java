/*
 * A Drawable.ConstantState whose behaviour depends on kind. With kind 0, delegate is used as
 * another ConstantState: each drawable it makes is wrapped in a new WrapperDrawable, and theme and
 * configuration queries are forwarded to it. With any other kind, newDrawable builds a
 * ConstantStateDrawable from this state and the remaining methods fall back to defaults.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public final class WrappedConstantState extends Drawable.ConstantState {
    /**
     * Only 0 is treated specially; with 0, delegate must be a Drawable.ConstantState or the casts
     * fail.
     */
    public final byte kind;

    public WrappedConstantState(Object delegate, byte kind) {
        this.kind = kind;
        this.delegate = delegate;
    }

    public final Object delegate;

    @Override
    public final Drawable newDrawable() {
        switch (kind) {
            case 0:
                // The delegate's new drawable is stored in the wrapper and given wrapper.callback,
                // so its invalidation and scheduling requests go to that callback.
                WrapperDrawable wrapper = new WrapperDrawable(null);
                (wrapper.wrapped = ((Drawable.ConstantState) delegate).newDrawable()).setCallback(wrapper.callback);
                return wrapper;
            default:
                return new ConstantStateDrawable(this);
        }
    }

    @Override
    public final Drawable newDrawable(Resources res) {
        switch (kind) {
            case 0:
                WrapperDrawable wrapper = new WrapperDrawable(null);
                (wrapper.wrapped = ((Drawable.ConstantState) delegate).newDrawable(res)).setCallback(wrapper.callback);
                return wrapper;
            default:
                return new ConstantStateDrawable(this);
        }
    }

    @Override
    public Drawable newDrawable(Resources resources, Resources.Theme theme) {
        switch (kind) {
            case 0:
                WrapperDrawable wrapper = new WrapperDrawable(null);
                (wrapper.wrapped = ((Drawable.ConstantState) delegate).newDrawable(resources, theme)).setCallback(wrapper.callback);
                return wrapper;
            default:
                // The platform default ignores the theme and calls newDrawable(resources), so it
                // again yields a ConstantStateDrawable.
                return super.newDrawable(resources, theme);
        }
    }

    @Override
    public boolean canApplyTheme() {
        switch (kind) {
            case 0:
                return ((Drawable.ConstantState) delegate).canApplyTheme();
            default:
                return super.canApplyTheme();
        }
    }

    @Override
    public final int getChangingConfigurations() {
        switch (kind) {
            case 0:
                return ((Drawable.ConstantState) delegate).getChangingConfigurations();
            default:
                // Other kinds report no configuration changes.
                return 0;
        }
    }
}
