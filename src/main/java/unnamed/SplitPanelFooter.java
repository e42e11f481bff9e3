/*
 * Builds a translucent dark strip for the bottom of a FrameLayout parent, holding a zoom slider
 * over a row with the light and freeze buttons. Every control finds its SplitPanel through the
 * parent view and acts on that panel's camera (TouchState); outside a SplitPanel the controls do
 * nothing. Each time the strip is attached, the slider is matched to the camera's current zoom.
 * The whole strip is hidden when the camera has no id, and the light button is hidden when there
 * is no flash.
 */
package unnamed;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * The magnifier's controls, laid over the bottom of its SplitPanel: a zoom slider, the light and
 * the freeze button.
 */
public final class SplitPanelFooter extends LinearLayout {

    public final SeekBar zoomBar;
    public final TextView lightButton;
    public TextView freezeButton;

    public SplitPanelFooter(ToolActivity activity) {
        super(activity);
        setOrientation(VERTICAL);
        int pad = ViewFactory2.dp(12f, activity);
        setPadding(pad, pad, pad, pad);
        setBackgroundColor(0x99000000);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM);
        setLayoutParams(lp);
        zoomBar = new SeekBar(activity);
        zoomBar.setMax(100);
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar s, int progress, boolean fromUser) {
                SplitPanel panel = panel();
                // Slider progress 0 to 100 maps linearly onto zoom 1 to maxZoom, e.g. maxZoom 4
                // and progress 50 give 2.5. Only user moves count, so setProgress in
                // onAttachedToWindow does not set the zoom again.
                if (fromUser && panel != null) panel.camera.setZoom(1f + (panel.camera.maxZoom - 1f) * progress / 100f);
            }

            @Override public void onStartTrackingTouch(SeekBar s) { }
            @Override public void onStopTrackingTouch(SeekBar s) { }
        });
        addView(zoomBar);
        LinearLayout row = ParcelWriter.createRow(activity);
        lightButton = ParcelWriter.createButton(activity, activity.getString(R.string.tl_magnifier_light), v -> {
            SplitPanel panel = panel();
            if (panel != null) {
                panel.camera.setLight(!panel.camera.lightOn);
                // Full opacity marks the light as on, and 0.6 marks it as off.
                v.setAlpha(panel.camera.lightOn ? 1f : 0.6f);
            }
        });
        // Starts dimmed, the off look.
        lightButton.setAlpha(0.6f);
        row.addView(lightButton);
        freezeButton = ParcelWriter.createButton(activity, activity.getString(R.string.tl_magnifier_freeze), v -> {
            SplitPanel panel = panel();
            if (panel != null) {
                panel.camera.setFrozen(!panel.camera.frozen);
                // The label names the next action: unfreeze while frozen, freeze otherwise.
                freezeButton.setText(panel.camera.frozen ? R.string.tl_magnifier_unfreeze : R.string.tl_magnifier_freeze);
            }
        });
        row.addView(freezeButton);
        addView(row);
    }

    /**
     * Null unless the direct parent is a SplitPanel; every caller checks for null.
     */
    private SplitPanel panel() {
        return getParent() instanceof SplitPanel ? (SplitPanel) getParent() : null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        SplitPanel panel = panel();
        TouchState camera = panel == null ? null : panel.camera;
        // The maxZoom > 1 check keeps the division below away from zero.
        if (camera != null && camera.maxZoom > 1f) {
            // Inverse of the slider mapping, e.g. zoom 2.5 with maxZoom 4 gives (1.5 / 3) * 100 =
            // 50.
            zoomBar.setProgress(Math.round((camera.zoom - 1f) / (camera.maxZoom - 1f) * 100f));
        }
        setVisibility(camera != null && camera.cameraId != null ? VISIBLE : GONE);
        lightButton.setVisibility(camera != null && camera.flashSupported ? VISIBLE : GONE);
        lightButton.setTextColor(Color.WHITE);
        freezeButton.setTextColor(Color.WHITE);
    }
}
