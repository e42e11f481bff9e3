/*
 * Restyles Android views to the app theme. styleViewRecursively walks a view tree, giving
 * EditText, SeekBar and NumberPicker views custom backgrounds and drawables and recording each in
 * a weak set so it is not restyled; applyThemeOnLayout runs that walk and also adds a global
 * layout listener. addPreviewRipple inserts a circular preview at the top of a nested layout, and
 * getAccentColor picks an accent for the current theme.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.SeekBar;

import com.system.launcher.ios14.R;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public abstract class ThemeStyler {
    /**
     * Backed by a WeakHashMap, the set does not keep views alive; a view that is collected drops
     * out by itself.
     */
    public static final Set<View> styledViews = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * The expected shape is layout, then a LinearLayout child, then a LinearLayout grandchild; any
     * other shape makes the method return without changes.
     */
    public static void addPreviewRipple(PermissionGate layout, int i, int iColor) {
        if (layout.getChildCount() == 0) {
            return;
        }

        View child = layout.getChildAt(0);
        if (!(child instanceof LinearLayout)) {
            return;
        }

        LinearLayout root = (LinearLayout) child;
        if (root.getChildCount() == 0) {
            return;
        }

        View firstChild = root.getChildAt(0);
        if (!(firstChild instanceof LinearLayout)) {
            return;
        }

        Context context = layout.getContext();
        firstChild.setBackground(DrawableFactory.roundedRect(ViewFactory2.dp(24.0f, context), iColor, context));

        CircleIconView preview = new CircleIconView(context, i, iColor);
        int size = ViewFactory2.dp(104.0f, context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
        // The preview is a 104dp square with an 8dp bottom margin, inserted at index 0 so it sits
        // above the existing children.
        params.bottomMargin = ViewFactory2.dp(8.0f, context);
        ((LinearLayout) firstChild).addView(preview, 0, params);
    }

    public static int getAccentColor(Context context) {
        if (ThemeUtils.isDarkTheme(context)) {
            // Dark theme uses a fixed packed ARGB colour, while light theme reads the tg_accent
            // resource.
            return -13052161;
        }
        return context.getColor(R.color.tg_accent);
    }

    public static void styleEditText(EditText editText) {
        // The view is recorded before the checks, so an EditText that is skipped here is also
        // never revisited.
        styledViews.add(editText);
        Drawable background = editText.getBackground();

        // Skip backgrounds that are missing or already styled
        if (background == null) return;
        if (background instanceof GradientDrawable) return;
        if (background instanceof ColorDrawable) return;
        if (background instanceof RoundedButtonDrawable2) return;
        if (background instanceof EditTextBackgroundDrawable) return;
        // Also skip ripples whose first layer is a GradientDrawable
        if (background instanceof RippleDrawable) {
            RippleDrawable rd = (RippleDrawable) background;
            if (rd.getNumberOfLayers() > 0 && rd.getDrawable(0) instanceof GradientDrawable) return;
        }

        // setBackground can replace the view's padding with the new drawable's padding, so the old
        // padding is saved and restored afterwards.
        int paddingLeft = editText.getPaddingLeft();
        int paddingTop = editText.getPaddingTop();
        int paddingRight = editText.getPaddingRight();
        int paddingBottom = editText.getPaddingBottom();
        editText.setBackground(new EditTextBackgroundDrawable(editText.getContext()));
        editText.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    public static void applyThemeOnLayout(View view) {
        styleViewRecursively(view);
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ThemeLayoutListener(view, (byte) 0));
    }

    public static void styleViewRecursively(View view) {
        // Views already in the set are not styled again, but their children are still walked
        // below, so children added later still get styled.
        if (!styledViews.contains(view)) {
            if (view instanceof EditText) {
                styleEditText((EditText) view);

            } else if (view instanceof SeekBar) {
                var s = (SeekBar) view;
                styledViews.add(s);
                Context c = s.getContext();

                Drawable d = s.getThumb();
                // The thumb keeps its own width when it reports one; otherwise 20dp is used.
                int w = (d != null && d.getIntrinsicWidth() > 0) ? d.getIntrinsicWidth() : ViewFactory2.dp(20.0f, c);

                Rect r = null;
                if (s.getProgressDrawable() != null) {
                    r = s.getProgressDrawable().getBounds();
                }

                Drawable track = new SeekBarTrackDrawable(c);
                s.setProgressDrawable(track);
                // The new track starts with empty bounds; copying the old bounds lets it draw
                // correctly before the next layout.
                if (r != null && !r.isEmpty()) {
                    track.setBounds(r);
                }
                s.setThumb(new SeekBarThumbDrawable(c, w));
                s.setSplitTrack(false);
                // Tints are cleared so they do not recolour the custom drawables.
                s.setProgressTintList(null);
                s.setProgressBackgroundTintList(null);
                s.setThumbTintList(null);

                // Sync the track level with the current progress
                int max = s.getMax();
                int min = s.getMin();
                int cur = s.getProgress();
                int ran = max - min;

                int lvl = 0;
                if (ran > 0) {
                    // Drawable levels run from 0 to 10000: with min 0, max 200 and progress 50 the
                    // level is 2500, and a range of 0 gives level 0, which avoids dividing by
                    // zero.
                    lvl = Math.round(((cur - min) * 10000f) / ran);
                }

                track.setLevel(lvl);

            } else if (view instanceof NumberPicker) {
                styledViews.add(view);
                Context c = view.getContext();
                view.setBackground(ThemeUtils.cellBackground(ViewFactory2.dp(14.0f, view.getContext()), c));
            }
        }

        // The walk does not enter a NumberPicker, so its internal child views are not restyled.
        if (view instanceof ViewGroup && !(view instanceof NumberPicker)) {
            ViewGroup group = (ViewGroup) view;
            int childCount = group.getChildCount();
            for (int i = 0; i < childCount; i++) {
                styleViewRecursively(group.getChildAt(i));
            }
        }
    }
}
