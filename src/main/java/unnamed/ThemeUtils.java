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

    /** Short screens (under 520dp high, e.g. a phone in landscape) get tighter, plainer layouts. */
    public static boolean isCompact(Context context) {
        return context.getResources().getConfiguration().screenHeightDp < 520;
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
    public static Drawable roundedBackground(float radius, int accent, Context context) {
        GradientDrawable card = new GradientDrawable();
        card.setCornerRadius(radius);
        card.setColor(blend(context.getColor(R.color.tg_sheet_cell), accent, isDarkTheme(context) ? 0.22f : 0.12f));
        return card;
    }

    /** A rounded square filled with the accent colour, behind a badge. */
    public static Drawable badgeBackground(int radius, int accent, Context context) {
        GradientDrawable badge = new GradientDrawable();
        badge.setCornerRadius(radius);
        badge.setColor(accent);
        return badge;
    }

    /** A badge's text: white, centred and bold on its accent square. */
    public static void styleBadge(TextView badge) {
        badge.setTextColor(0xFFFFFFFF);
        badge.setGravity(android.view.Gravity.CENTER);
        badge.setTypeface(android.graphics.Typeface.DEFAULT_BOLD);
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

    /** A text field's rounded background in the light theme: the cell colour with a faint accent outline. */
    public static Drawable background(float radius, int accent, Context context) {
        GradientDrawable field = new GradientDrawable();
        field.setCornerRadius(radius);
        field.setColor(context.getColor(R.color.tg_sheet_cell));
        field.setStroke(Math.max(1, Math.round(context.getResources().getDisplayMetrics().density)), (accent & 0x00FFFFFF) | 0x40000000);
        return field;
    }

    /** A text field's text and hint in the theme's primary and secondary text colours. */
    public static void applyTextTheme(android.widget.EditText editText) {
        editText.setTextColor(editText.getContext().getColor(R.color.tg_text_primary));
        editText.setHintTextColor(editText.getContext().getColor(R.color.tg_text_secondary));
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

    /** A sunken rounded well, as behind the tool icons. */
    public static RoundedButtonDrawable2 createRoundedDrawable(int radius, Context context) {
        return new RoundedButtonDrawable2(context, 1, radius, 0, 0);
    }

    /** A raised rounded button face. */
    public static RoundedButtonDrawable2 createRoundedButton(int radius, Context context) {
        return new RoundedButtonDrawable2(context, 0, radius, 0, 0);
    }

    /** A raised rounded button face of a float radius, behind a drop-down's chevron. */
    public static RoundedButtonDrawable2 createBackground(float radius, Context context) {
        return new RoundedButtonDrawable2(context, 0, radius, 0, 0);
    }

    /** A face tinted with the colour, under a filled glow circle. */
    public static RoundedButtonDrawable2 createFilledRipple(float radius, int color, Context context) {
        return new RoundedButtonDrawable2(context, 3, radius, color, 0);
    }

    /** A plain raised face, under an unfilled glow circle. */
    public static RoundedButtonDrawable2 createUnfilledRipple(float radius, Context context) {
        return new RoundedButtonDrawable2(context, 0, radius, 0, 0);
    }

    /** A round face tinted with the accent colour, for a highlighted action. */
    public static RoundedButtonDrawable2 highlightColor(Context context) {
        RoundedButtonDrawable2 face = new RoundedButtonDrawable2(context, 3, 0, context.getColor(R.color.tg_accent), 0);
        face.circular = true;
        return face;
    }

    /** A soft glow of the colour around the text. */
    public static void applyGlow(int color, TextView text) {
        text.setShadowLayer(text.getResources().getDisplayMetrics().density * 8f, 0f, 0f, (color & 0x00FFFFFF) | 0x99000000);
    }

    /** The empty set the tools code reads where it needs no entries. */
    public static final java.util.Set palette = java.util.Collections.emptySet();

    /** The null check the tools code makes on a view it has just styled. */
    public static void applyTheme(View view) {
        java.util.Objects.requireNonNull(view);
    }
}
