package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small view factories of the games screens: texts and progress tracks.
 */
public final class ProgressTrackFactory {
    private ProgressTrackFactory() {
    }

    public static int dpToPx(float dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** A text of the given size (sp) and colour resource, bold or medium. */
    public static TextView createText(Context context, float sizeSp, int colorRes, boolean bold) {
        TextView tv = new TextView(context);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        tv.setTextColor(context.getColor(colorRes));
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
        bg.setCornerRadius(height / 2f);
        track.setBackground(bg);
        track.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        View fill = new View(context);
        GradientDrawable fg = new GradientDrawable();
        fg.setColor(color);
        fg.setCornerRadius(height / 2f);
        fill.setBackground(fg);
        float p = Math.max(0f, Math.min(1f, progress));
        // The fill's width follows the track's width once laid out.
        track.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int w = Math.round((r - l) * p);
            if (fill.getLayoutParams().width != w) {
                fill.getLayoutParams().width = w;
                fill.post(fill::requestLayout);
            }
        });
        track.addView(fill, new FrameLayout.LayoutParams(0, height));
        return track;
    }
}
