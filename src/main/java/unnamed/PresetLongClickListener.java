/*
 * Long pressing a preset row reads the preset at the stored position from the timer's list, asks
 * in a dialog that names it, and on OK removes it, saves the list and rebuilds the preset rows.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.system.launcher.ios14.R;

/** Long press on a saved interval preset: asks, then deletes it. */
public final class PresetLongClickListener implements View.OnLongClickListener {
    public final IntervalTimerView timer;
    public final Context context;
    public final int position;

    public PresetLongClickListener(IntervalTimerView timer, Context context, int position) {
        this.timer = timer;
        this.context = context;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        IntervalPreset preset = (IntervalPreset) timer.presets.get(position);
        new AlertDialog.Builder(context)
                .setMessage(context.getString(R.string.tl_interval_delete_preset, preset.name))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // Removes by object rather than by position, so the preset the dialog named is
                    // the one taken out even if the list changed while the dialog was open.
                    timer.presets.remove(preset);
                    timer.savePresets();
                    timer.rebuildPresets();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        return true;
    }
}
