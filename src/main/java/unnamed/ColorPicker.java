package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/** A small colour dialog: a hue slider over a preview swatch; OK hands the colour (an Integer) to the callback. */
public final class ColorPicker {
    private ColorPicker() {
    }

    /** Opens the dialog titled title at colour initial (-1 = white); OK calls callback.accept(colour). */
    public static void show(Activity activity, String title, int initial, ResultCallback8 callback) {
        float density = activity.getResources().getDisplayMetrics().density;
        float[] hsv = new float[3];
        Color.colorToHSV(initial, hsv);
        if (hsv[1] < 0.05f) {
            hsv[1] = 0.8f;
        }
        hsv[2] = Math.max(hsv[2], 0.8f);
        final int[] colour = {initial};
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = Math.round(20 * density);
        root.setPadding(pad, pad, pad, pad);
        View swatch = new View(activity);
        swatch.setBackgroundColor(initial);
        root.addView(swatch, new LinearLayout.LayoutParams(-1, Math.round(48 * density)));
        SeekBar hue = new SeekBar(activity);
        hue.setMax(360);
        hue.setProgress(Math.round(hsv[0]));
        hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    hsv[0] = progress;
                    colour[0] = Color.HSVToColor(hsv);
                    swatch.setBackgroundColor(colour[0]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        root.addView(hue, new LinearLayout.LayoutParams(-1, -2));
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(root)
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.accept(colour[0]))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
