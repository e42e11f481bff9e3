/*
 * The constructor loads the font file once. getSystemService hands out a lazily built FontInflater
 * only when that load succeeded. FontInflater applies the font to views it creates itself, and
 * wraps any Factory2 set on it later so factory-made views get the font too. cloneInContext
 * carries the font into inflaters cloned for other contexts.
 */
package unnamed;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

/**
 * A base context whose layout inflater gives every inflated TextView the font file at fontPath,
 * keeping each view's style. An unreadable file leaves the system font.
 */
public final class FontContextWrapper extends ContextWrapper {

    public final Typeface typeface;
    private LayoutInflater inflater;

    public FontContextWrapper(Context base, String fontPath) {
        super(base);
        Typeface loaded;
        try {
            // A missing or unreadable file makes createFromFile throw, which leaves typeface null.
            loaded = Typeface.createFromFile(fontPath);
        } catch (RuntimeException e) {
            loaded = null;
        }
        this.typeface = loaded;
    }

    @Override
    public Object getSystemService(String name) {
        // With no typeface, the ordinary inflater is returned.
        if (LAYOUT_INFLATER_SERVICE.equals(name) && typeface != null) {
            if (inflater == null) {
                // The inflater is built from the base context. Using this context would call back
                // into this method and recurse.
                inflater = new FontInflater(LayoutInflater.from(getBaseContext()), this, typeface);
            }
            return inflater;
        }
        return super.getSystemService(name);
    }

    static View applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            // Keeps each view's bold or italic style on the new typeface.
            textView.setTypeface(Typeface.create(typeface, current != null ? current.getStyle() : Typeface.NORMAL));
        }
        return view;
    }

    static final class FontInflater extends LayoutInflater {
        /**
         * For unqualified tags such as TextView, these packages are tried in order. If none has
         * the class, super's lookup is the final try.
         */
        private static final String[] PREFIXES = {"android.widget.", "android.webkit.", "android.app."};
        private final Typeface typeface;

        FontInflater(LayoutInflater original, Context context, Typeface typeface) {
            super(original, context);
            this.typeface = typeface;
        }

        @Override
        public LayoutInflater cloneInContext(Context newContext) {
            return new FontInflater(this, newContext, typeface);
        }

        @Override
        protected View onCreateView(String name, AttributeSet attrs) throws ClassNotFoundException {
            for (String prefix : PREFIXES) {
                try {
                    View view = createView(name, prefix, attrs);
                    if (view != null) {
                        return applyFont(view, typeface);
                    }
                } catch (ClassNotFoundException ignored) {
                }
            }
            return applyFont(super.onCreateView(name, attrs), typeface);
        }

        @Override
        public void setFactory2(final Factory2 factory) {
            super.setFactory2(new Factory2() {
                @Override
                public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
                    // A factory that returns null passes null through unchanged, so inflation
                    // falls back to the inflater's own creation.
                    return applyFont(factory.onCreateView(parent, name, context, attrs), typeface);
                }

                @Override
                public View onCreateView(String name, Context context, AttributeSet attrs) {
                    return applyFont(factory.onCreateView(name, context, attrs), typeface);
                }
            });
        }
    }
}
