package unnamed;

import android.view.View;

/**
 * The pull-down control center (R.id.ll_control_center) as the home screen's swipe action sees
 * it: slideTo(fraction, anchor) moves the panel so that the given fraction of its height shows
 * below the anchor offset (1.0 = fully open, 0.0 = hidden above the screen).
 */
public class ControlCenterPanel {
    public final View panel;
    public float anchor;

    public ControlCenterPanel(View panel) {
        this.panel = panel;
    }

    public void slideTo(float fraction, float anchor) {
        panel.setVisibility(View.VISIBLE);
        panel.animate().translationY(anchor - (1.0F - fraction) * panel.getHeight()).setDuration(250L).start();
    }
}
