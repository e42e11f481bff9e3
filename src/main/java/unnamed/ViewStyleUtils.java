/*
 * Static helpers for pixel sizing, dividers, accent color, hourly refresh timing and card
 * backgrounds of views. applyDividers and setDividers work as a pair: applyDividers finds
 * rounded-button rows inside a LinearLayout, and setDividers gives those rows' children divider
 * backgrounds.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.system.launcher.ios14.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.TimeZone;
import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ViewStyleUtils {

    public static int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: 14 dp at density 2.75 is 38.5, which Math.round makes 39.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static void setDividers(ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        int childCount = viewGroup.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = viewGroup.getChildAt(i);
            // Only children with no background or an earlier divider are touched, so a rerun just
            // replaces dividers. Each such child gets a new DividerDrawable except the last, which
            // gets none; with 3 children, indices 0 and 1 get dividers and 2 is cleared.
            if (childAt.getBackground() == null || (childAt.getBackground() instanceof DividerDrawable)) {
                childAt.setBackground(i < childCount + (-1) ? new DividerDrawable(context) : null);
            }
        }
    }

    public static void applyDividers(LinearLayout linearLayout) {
        for (int i = 0; i < linearLayout.getChildCount(); i++) {
            View childAt = linearLayout.getChildAt(i);
            // Only direct children that are LinearLayouts with a RoundedButtonDrawable2 background
            // are processed; deeper nesting is not searched.
            if ((childAt instanceof LinearLayout) && (childAt.getBackground() instanceof RoundedButtonDrawable2)) {
                setDividers((ViewGroup) childAt);
            }
        }
    }

    public static int getAccentColor(Context context) {
        // The dark theme returns a fixed color value instead of the tg_accent resource.
        if (ThemeUtils.isDarkTheme(context)) {
            return -11544321;
        }
        return context.getColor(com.system.launcher.ios14.R.color.tg_accent);
    }

    public static void scheduleHourly(View view, Runnable runnable) {
        // Removing first keeps at most one pending post of this runnable from here.
        view.removeCallbacks(runnable);
        long jCurrentTimeMillis = System.currentTimeMillis();
        // The delay runs to the next local hour boundary plus 5 seconds, since adding the zone
        // offset makes the modulo work on local time. At local 10:59:00 the remainder is 3,540,000
        // ms, giving 60,000 + 5,000 = 65,000 ms.
        view.postDelayed(runnable, 3600000 - ((jCurrentTimeMillis + TimeZone.getDefault().getOffset(jCurrentTimeMillis)) % 3600000) + 5000);
    }

    public static void applyCardStyle(final View view) {
        Context context = view.getContext();
        // Padding is read before setBackground, which can replace it with the drawable's own
        // padding, and is restored below.
        final int paddingLeft = view.getPaddingLeft();
        final int paddingTop = view.getPaddingTop();
        final int paddingRight = view.getPaddingRight();
        final int paddingBottom = view.getPaddingBottom();
        view.setBackground(new ThemedBackground(context, ThemeUtils.createRoundedButton(dpToPx(14.0f, context), context), view instanceof Spinner));
        // Spinners keep their original horizontal padding; other views get at least 14 dp on the
        // left and right, with top and bottom unchanged.
        int iMax = view instanceof Spinner ? paddingLeft : Math.max(paddingLeft, dpToPx(14.0f, context));
        int iMax2 = view instanceof Spinner ? paddingRight : Math.max(paddingRight, dpToPx(14.0f, context));
        view.setPadding(iMax, paddingTop, iMax2, paddingBottom);
        ThemeUtils.applyTheme(view);
    }
}
