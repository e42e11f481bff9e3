package unnamed;

import android.content.Context;

import java.util.function.IntConsumer;

/**
 * A row of choice chips of which one is selected; a tap selects the chip and tells the listener
 * its index.
 */
public final class Notifier extends CheckboxFactory {

    public int index;

    public Notifier(Context context, CharSequence[] labels, int selected, IntConsumer listener) {
        super(context);
        index = selected;
        for (int i = 0; i < labels.length; i++) {
            addView(ParcelWriter.chip(context, String.valueOf(labels[i]), i == selected,
                    new ActionClickListener6(this, i, listener, (byte) 11)));
        }
    }

    /** Selects the chip at i (-1: none). */
    public void setIndex(int i) {
        index = i;
        JsonUtils.selectIndex(this, i);
    }

    /** Shows text on the last chip (the "custom" one) and selects it. */
    public void onChanged(String text) {
        ((android.widget.TextView) getChildAt(getChildCount() - 1)).setText(text);
        setIndex(getChildCount() - 1);
    }
}
