/*
 * Builds the games screens' views in code: text views, buttons, progress tracks, card backgrounds
 * and game icons. Sizes go through dpToPx using the display density. The three button factories
 * share createButtonText for typography and padding and differ only in text colour and background.
 * The progress track sizes its fill from the laid-out track width through a layout listener.
 * formatDuration turns milliseconds into a short remaining-time text, and showMessage shows a
 * plural toast for newly earned badges.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.system.launcher.ios14.R;

/**
 * Small view factories of the games screens: texts and progress tracks.
 */
public final class ProgressTrackFactory {
    private ProgressTrackFactory() {
    }

    /**
     * Math.round rounds to the nearest pixel. At density 2.75, 6 dp is 16.5 and becomes 17.
     */
    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A text of the given size (sp) and colour resource, bold or medium. */
    public static TextView createText(Context context, float sizeSp, int colorRes, boolean bold) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(context.getColor(colorRes));
        // Bold selects the medium family in bold style; otherwise plain sans-serif in normal
        // style.
        tv.setTypeface(Typeface.create(bold ? "sans-serif-medium" : "sans-serif", bold ? Typeface.BOLD : Typeface.NORMAL));
        return tv;
    }

    /**
     * A 6 dp rounded track, full width, filled to progress (0..1) in the given colour. Its layout
     * params are LinearLayout params holding the track height.
     */
    public static FrameLayout createProgressTrack(float progress, int color, Context context) {
        FrameLayout track = new FrameLayout(context);
        int height = dpToPx(6f, context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x33888888);
        // A radius of half the height makes both ends fully round, giving a pill shape.
        bg.setCornerRadius(height / 2f);
        track.setBackground(bg);
        // These params give a LinearLayout parent the full width and the fixed height without the
        // caller passing params.
        track.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        View fill = new View(context);
        GradientDrawable fg = new GradientDrawable();
        fg.setColor(color);
        fg.setCornerRadius(height / 2f);
        fill.setBackground(fg);
        // Clamped once here and captured by the listener below.
        float p = Math.max(0f, Math.min(1f, progress));
        // The fill's width follows the track's width once laid out.
        track.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            // A 300 px track at p = 0.4 gives a 120 px fill.
            int w = Math.round((r - l) * p);
            // Requesting layout re-runs this listener, so skipping an unchanged width keeps the
            // two from triggering each other on every pass.
            if (fill.getLayoutParams().width != w) {
                fill.getLayoutParams().width = w;
                // Posted so the new width is applied after the current layout pass rather than
                // during it.
                fill.post(fill::requestLayout);
            }
        });
        // The fill starts at zero width and stays empty until the track's first layout.
        track.addView(fill, new FrameLayout.LayoutParams(0, height));
        return track;
    }

    /**
     * The int overload forwards to dpToPx.
     */
    public static int dp(int dp, Context context) {
        return dpToPx(dp, context);
    }

    /** A full-width progress track, like createProgressTrack. */
    public static FrameLayout createProgressBar(float progress, int color, Context context) {
        return createProgressTrack(progress, color, context);
    }

    /** Rounded card background of the games screens. */
    public static GradientDrawable createCardBackground(Context context) {
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getColor(R.color.tg_sheet_cell));
        bg.setCornerRadius(dpToPx(16f, context));
        return bg;
    }

    public static TextView createPrimaryButton(Context context, String text) {
        TextView button = createButtonText(context, text, context.getColor(R.color.tg_on_accent));
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(context.getColor(R.color.tg_accent));
        bg.setCornerRadius(dpToPx(18f, context));
        button.setBackground(bg);
        return button;
    }

    public static TextView createSecondaryButton(Context context, String text) {
        TextView button = createButtonText(context, text, context.getColor(R.color.tg_accent));
        GradientDrawable bg = new GradientDrawable();
        // A fixed colour literal, unlike the resource colours used by the other buttons.
        bg.setColor(0x1F007AFF);
        bg.setCornerRadius(dpToPx(18f, context));
        button.setBackground(bg);
        return button;
    }

    /** A button of accent text only, without a background. */
    public static TextView createTextButton(Context context, String text) {
        return createButtonText(context, text, context.getColor(R.color.tg_accent));
    }

    public static TextView createButtonText(Context context, String text, int color) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        button.setGravity(Gravity.CENTER);
        // Padding is 16 dp left and right and 8 dp top and bottom.
        button.setPadding(dpToPx(16f, context), dpToPx(8f, context), dpToPx(16f, context), dpToPx(8f, context));
        return button;
    }

    /** A game's icon: a rounded square in its category's colours with the title's initial. */
    public static View createGameIcon(Context context, GameType2 game, float sizeDp) {
        TextView icon = new TextView(context);
        int[] colors = ColorUtil.backgroundColors(game.getCategory(), false);
        // A top-to-bottom gradient through the colours returned for the game's category.
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors);
        // A 48 dp icon gets a 13.44 dp corner radius.
        bg.setCornerRadius(dpToPx(sizeDp * 0.28f, context));
        icon.setBackground(bg);
        icon.setGravity(Gravity.CENTER);
        icon.setTextColor(0xFF1C1C1E);
        // DIP units tie the letter to the icon's size regardless of the user's font scale.
        icon.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp * 0.42f);
        icon.setTypeface(Typeface.DEFAULT_BOLD);
        String title = context.getString(game.titleRes);
        // An empty title gives a blank icon rather than a substring exception.
        icon.setText(title.isEmpty() ? "" : title.substring(0, 1));
        int px = dpToPx(sizeDp, context);
        icon.setLayoutParams(new LinearLayout.LayoutParams(px, px));
        return icon;
    }

    /** A remaining time as "2d 3h", "3h 20m" or "12m". */
    public static String formatDuration(Context context, long millis) {
        // Negative input counts as 0, and partial minutes are dropped, so 59 s gives "0m".
        long minutes = Math.max(0L, millis) / 60_000L;
        long days = minutes / (24 * 60);
        // 3080 minutes gives days 2, hours 51 % 24 = 3 and mins 20, so the result is "2d 3h" and
        // the minutes are not shown.
        long hours = minutes / 60 % 24;
        long mins = minutes % 60;
        if (days > 0) return days + "d " + hours + "h";
        if (hours > 0) return hours + "h " + mins + "m";
        return mins + "m";
    }

    /** Tells the player how many badges the game just earned; nothing when none. */
    public static void showMessage(android.app.Activity activity, int badges) {
        // A count of zero or less shows no toast.
        if (badges <= 0) return;
        // badges is passed twice: once to choose the plural form and once as the format argument.
        android.widget.Toast.makeText(activity,
                activity.getResources().getQuantityString(com.system.launcher.ios14.R.plurals.eng_badges_new, badges, badges),
                android.widget.Toast.LENGTH_SHORT).show();
    }
}
