package unnamed;

import android.view.View;
import android.widget.Toast;

import com.calroro.os14launcher.activity.MainActivity;
import com.system.launcher.ios14.R;

import java.util.List;

/**
 * MainActivity's side of the quick panel grid: makes the view of each control, takes a removed
 * control back into the controls that can be added, keeps the layout when it changes.
 */
public final class PanelGridCallback implements PanelGridListener {
    public final MainActivity activity;

    public PanelGridCallback(MainActivity activity) {
        this.activity = activity;
    }

    public View createItemView(String id) {
        return ControlCenterPanel.createControl(this.activity, id);
    }

    public void onItemRemoved(String id) {
        if (!this.activity.addableControls.contains(id)) {
            this.activity.addableControls.add(id);
        }
    }

    public void onItemsChanged(List<PanelItem> items) {
        this.activity.quickPanelStore.save(items);
        this.activity.refreshQuickPanel();
    }

    public void onPanelFull(String id) {
        Toast.makeText(this.activity, R.string.panel_full, Toast.LENGTH_SHORT).show();
    }
}
