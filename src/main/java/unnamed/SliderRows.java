/*
 * Builds labelled SeekBars for the photo tools. Their progress, which starts at 0, is offset by
 * min, so the listener gets values from min to max.
 */
package unnamed;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.function.IntConsumer;

/** Control rows of the photo tools. */
public final class SliderRows {

    private SliderRows() {
    }

    /** Adds a labelled slider from min to max at value; each change tells the listener the value. */
    public static SeekBar addSlider(LinearLayout parent, int labelRes, int min, int max, int value, IntConsumer listener) {
        Context context = parent.getContext();
        TextView label = JsonUtils.sectionTitle(context, labelRes);
        parent.addView(label);
        SeekBar slider = new SeekBar(context);
        // The SeekBar itself runs from 0 to max - min.
        slider.setMax(max - min);
        // An out-of-range start value is clamped. For example, value 150 with min 0 and max 100
        // gives progress 100, and a value below min gives 0.
        slider.setProgress(Math.max(0, Math.min(max - min, value - min)));
        slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only the user's moves are reported. The start position is set before the
                // listener is attached and is never passed on.
                if (fromUser) listener.accept(progress + min);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        parent.addView(slider, ParcelWriter.matchWidthParams());
        return slider;
    }
}
