/*
 * Puts a Bluetooth on/off value onto the control centre. run looks up the view registered as
 * "bluetooth" in the activity's quick panel, if that panel exists, and switches it. kind is stored
 * but run never reads it.
 */
package unnamed;

import android.view.View;

import com.calroro.os14launcher.activity.MainActivity;
import com.calroro.os14launcher.panel.PanelTileView;

/** Kind 0: shows the Bluetooth state (read by ActivityActionRunnable kind 20) on the control centre's Bluetooth tile. */
public final class BluetoothStateRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean enabled;
    public final byte kind;

    public BluetoothStateRunnable(MainActivity activity, boolean enabled, byte kind) {
        this.activity = activity;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public void run() {
        View tile = this.activity.quickPanelView != null ? this.activity.quickPanelView.itemViews.get("bluetooth") : null;
        // A missing panel, a missing entry or a view of any other type leaves the screen as it is.
        if (tile instanceof PanelTileView) {
            ((PanelTileView) tile).setOn(this.enabled);
        }
    }
}
