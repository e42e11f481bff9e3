package unnamed;

import android.view.View;

/**
 * CustomizePanel's picks: 0 a style (restricted styles ask PinType for access first, through
 * applyStyle), 1 a light/dark/auto mode. Each saves the choice, then restyles the home screen and the
 * panel's selection.
 */
public final class StyleClickListener implements View.OnClickListener, Runnable {
    public final CustomizePanel panel;
    public final int value;
    public final byte kind;

    public StyleClickListener(CustomizePanel panel, int value, byte kind) {
        this.panel = panel;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (panel.dismissing) return;
        if (kind == 0) {
            panel.applyStyle(value, this);
        } else {
            panel.captureBlur(this, false);
        }
    }

    /** Access granted and the snapshot is up: save and restyle. */
    @Override
    public void run() {
        ThemeState c = LauncherUtils.getConfig(panel.activity);
        if (kind == 0) {
            CustomizePanel.lastStyle = value;
            LauncherUtils.saveConfig(panel.activity, value, c.mode, c.hue, c.intensity);
        } else {
            LauncherUtils.saveConfig(panel.activity, c.style, value, c.hue, c.intensity);
        }
        CustomizePanel.refreshAll(panel.activity, null);
        panel.updateSelection(true);
    }
}
