package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/** Colours and backgrounds of the tools screens, following the system dark mode. */
public final class ThemeUtils {

    private ThemeUtils() {
    }

    public static boolean isDarkTheme(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /** Paints the screen background. */
    public static void applyBackground(View view) {
        view.setBackgroundColor(view.getContext().getColor(R.color.tg_background));
    }

    /** A borderless ripple for icon buttons. */
    public static Drawable rippleBackground(Context context) {
        GradientDrawable mask = new GradientDrawable();
        mask.setShape(GradientDrawable.OVAL);
        mask.setColor(0xFFFFFFFF);
        return new RippleDrawable(ColorStateList.valueOf(context.getColor(R.color.tg_ripple)), null, mask);
    }

    /** Sets the text colour; -1 keeps the theme's primary text colour. */
    public static void applyTextColor(int color, TextView text) {
        text.setTextColor(color == -1 ? text.getContext().getColor(R.color.tg_text_primary) : color);
    }

    /** Styles a screen title; the colour argument works as in applyTextColor. */
    public static void styleTitle(int color, TextView title) {
        applyTextColor(color, title);
        title.setSingleLine(true);
    }

    /** A rounded card tinted lightly with the accent colour. */
    public static Drawable roundedBackground(int radius, int accent, Context context) {
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(radius);
        card.setColor(blend(context.getColor(R.color.tg_sheet_cell), accent, isDarkTheme(context) ? 0.22f : 0.12f));
        return card;
    }

    /**
     * Puts the icon on a rounded accent square and returns its layout parameters: the icon is
     * padded by padding inside a size by size square with the given corner radius.
     */
    public static LinearLayout.LayoutParams iconParams(ImageView icon, int accent, int padding, int size, int radius) {
        GradientDrawable square = new GradientDrawable();
        square.setCornerRadius(radius);
        square.setColor(accent);
        icon.setBackground(square);
        icon.setPadding(padding, padding, padding, padding);
        icon.setImageTintList(ColorStateList.valueOf(0xFFFFFFFF));
        return new LinearLayout.LayoutParams(size, size);
    }

    /** Mixes fraction of over into base, keeping base's alpha. */
    public static int blend(int base, int over, float fraction) {
        int r = (int) (((base >> 16) & 0xFF) * (1 - fraction) + ((over >> 16) & 0xFF) * fraction);
        int g = (int) (((base >> 8) & 0xFF) * (1 - fraction) + ((over >> 8) & 0xFF) * fraction);
        int b = (int) ((base & 0xFF) * (1 - fraction) + (over & 0xFF) * fraction);
        return (base & 0xFF000000) | (r << 16) | (g << 8) | b;
    }

    /** A pill-shaped tab background: the accent colour when selected, the cell colour otherwise. */
    public static Drawable chipBackground(Context context, boolean selected, int radius) {
        GradientDrawable chip = new GradientDrawable();
        chip.setCornerRadius(radius);
        chip.setColor(context.getColor(selected ? R.color.tg_accent : R.color.tg_sheet_cell));
        return chip;
    }

    /** A rounded card in the cell colour. */
    public static Drawable cellBackground(int radius, Context context) {
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(radius);
        card.setColor(context.getColor(R.color.tg_sheet_cell));
        return card;
    }

    /** Lays a touch ripple over the view. */
    public static void applyRipple(View view) {
        view.setForeground(new RippleDrawable(ColorStateList.valueOf(view.getContext().getColor(R.color.tg_ripple)), null, null));
    }
}
