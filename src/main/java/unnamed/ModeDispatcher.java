/*
 * Holds a byte fixed at construction and offers static helpers that each throw at once:
 * AssertionError, IllegalArgumentException or IllegalStateException, with a message built from
 * their arguments. As a window-insets listener, it turns the insets of one type mask into the
 * view's padding.
 */
package unnamed;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * Holds the byte mode fixed at construction; the methods below ignore it.
 */
public final class ModeDispatcher implements OnApplyWindowInsetsListener {
    public final byte mode;

    public ModeDispatcher(byte mode) {
        this.mode = mode;
    }

    public static void fail(Object object) {
        throw new AssertionError(object);
    }

    public static void failArgument(String message) {
        throw new IllegalArgumentException(message);
    }

    public static void failFormatted(String message, int value, int suffix) {
        // The int is appended as digits and the suffix as a single character, so ("size ", 5, ')')
        // gives "size 5)".
        String text = new StringBuilder(message).append(value).append((char) suffix).toString();
        throw new IllegalArgumentException(text.toString());
    }

    public static void failWithBuilder(StringBuilder builder, Object object) {
        builder.append(object);
        throw new IllegalArgumentException(builder.toString());
    }

    public static void failWithToString(Object object) {
        throw new IllegalArgumentException(object.toString());
    }

    public static void failState(String message) {
        throw new IllegalStateException(message);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        // The returned Insets combine every inset type in this mask; the number stays as written.
        Insets q = insets.getInsets(647);
        view.setPadding(q.left, q.top, q.right, q.bottom);
        // The same insets object is returned, so they are handed on rather than consumed.
        return insets;
    }
}
