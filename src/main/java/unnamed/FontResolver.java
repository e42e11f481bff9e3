package unnamed;

import android.graphics.Typeface;

/** Resolves the typeface text is measured with; fonts resolve at once, so nothing goes stale. */
public final class FontResolver {
    public Typeface resolve(Object spanStyle) {
        return Typeface.DEFAULT;
    }
}
