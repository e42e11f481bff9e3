package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.WeakHashMap;

/**
 * Applies a user-chosen font to the whole UI.
 * The font is a file path stored in SharedPreferences("theme_prefs"), key "applied_font_path".
 * A missing path or file means: leave the system font untouched.
 */

public abstract class AppFont {

    public static String cachedFontPath;
    public static Typeface cachedTypeface;

    // Typeface this class last set on each TextView, so a view already carrying it is skipped.
    public static final WeakHashMap<TextView, Typeface> typefaceTagCache = new WeakHashMap<>();

    /**
     * Sets the font on every TextView in the tree, keeping each view's style.
     */
    public static void applyFontRecursively(View view, Typeface typeface) {
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Typeface current = textView.getTypeface();
            if (current == null || current != typefaceTagCache.get(textView)) {
                Typeface applied = Typeface.create(typeface, current != null ? current.getStyle() : 0);
                typefaceTagCache.put(textView, applied);
                textView.setTypeface(applied);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) applyFontRecursively(group.getChildAt(i), typeface);
        }
    }

    public static void applyToActivity(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        Typeface typeface = loadAppTypeface(decor.getContext());
        if (typeface == null) return;
        applyFontRecursively(decor, typeface);
        decor.getViewTreeObserver().addOnGlobalLayoutListener(
                new FontLayoutListener(decor, typeface, (byte) 0));
    }

    public static synchronized Typeface loadAppTypeface(Context context) {
        String path = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
                .getString("applied_font_path", null);
        if (path != null && !new File(path).isFile()) path = null;
        if (path == null) { cachedFontPath = null; return cachedTypeface = null; }
        if (!path.equals(cachedFontPath)) {
            cachedFontPath = path;
            try { cachedTypeface = Typeface.createFromFile(path); }
            catch (Exception ex) { ErrorReporter.logHandled("AppFont", ex); cachedTypeface = null; }
        }
        return cachedTypeface;
    }

    /** Applies the app font to a Paint, keeping the paint's current style. */
    public static void applyToPaint(Context context, Paint paint) {
        Typeface current = paint.getTypeface();
        if (current == null) current = Typeface.DEFAULT;
        Typeface override = loadAppTypeface(context);
        paint.setTypeface(override != null
                ? Typeface.create(override, current.getStyle()) : current);
    }

    /**
     * Wraps a context so views inflated from it pick up the applied font.
     * Returns the context unchanged when no font file is set.
     */
    public static Context wrapContext(Context context) {
        String path = context.getSharedPreferences("theme_prefs", Context.MODE_PRIVATE)
                .getString("applied_font_path", null);
        if (path == null || !new File(path).isFile()) return context;
        return new FontContextWrapper(context, path);
    }
}
