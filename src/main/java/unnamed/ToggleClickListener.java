package unnamed;

import android.view.View;
import android.widget.CompoundButton;

/**
 * One click listener type for several rows, chosen by type; target is cast to what that type
 * needs. 1: a settings row whose click toggles its switch (target: the switch).
 */
public final class ToggleClickListener implements View.OnClickListener {
    public final Object target;
    public final byte type;

    public ToggleClickListener(Object target, byte type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 1:
                if (target instanceof CustomizePanel) {
                    // CustomizePanel's icon-size button: flip large icons, restyle home and the panel.
                    CustomizePanel panel = (CustomizePanel) target;
                    LauncherUtils.setLargeMode(panel.activity, !LauncherUtils.isLargeEnabled(panel.activity));
                    CustomizePanel.refreshAll(panel.activity, null);
                    panel.updateSelection(true);
                    return;
                }
                ((CompoundButton) target).toggle();
                return;
            default:
                throw new IllegalStateException("ToggleClickListener type " + type);
        }
    }
}
