/*
 * Click listener that stores an activity, a mode and an index when it is built, and passes the
 * mode and index to the activity's saveColor on every click.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.ClockSettingsActivity;

public final class ClockModeClickListener implements View.OnClickListener {
    public final ClockSettingsActivity activity;
    public final byte mode;
    public final int index;

    public ClockModeClickListener(ClockSettingsActivity activity, int mode, int index) {
        this.activity = activity;
        // The cast keeps only the low eight bits of mode, so 258 becomes 2.
        this.mode = (byte) mode;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {

        activity.saveColor(mode, index);
    }
}
