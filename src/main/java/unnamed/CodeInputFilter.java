/*
 * An input filter that drops every character that is not a letter or digit and uppercases the
 * rest.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

/** Match codes (kind 1): only letters and digits pass, in capitals. */
public final class CodeInputFilter implements InputFilter {
    public final byte kind;

    public CodeInputFilter(byte kind) {
        this.kind = kind;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder(end - start);
        boolean changed = false;
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                char upper = Character.toUpperCase(c);
                kept.append(upper);
                changed |= upper != c;
            } else {
                changed = true;
            }
        }
        // Null tells the framework to keep the source as typed. A builder is returned only when
        // something was dropped or changed, e.g. "a-1" gives "A1", while "B7" gives null.
        return changed ? kept : null;
    }
}
