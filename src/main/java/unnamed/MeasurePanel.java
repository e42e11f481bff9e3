/*
 * Builds a torch panel: the constructor finds the first camera that reports a flash and stacks two
 * full-width buttons whose clicks flip torchOn or screenOn through setTorch and setScreen. Both
 * setters update their flag and then call showState to relabel the buttons. pause switches off
 * whatever is on.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * The flashlight: a big button switches the camera's torch; a second one turns the whole screen
 * white at full brightness (also the only light on devices without a flash). Both go off when the
 * activity pauses.
 */
public final class MeasurePanel extends BaseToolPanel {

    public final CameraManager cameraManager;
    /**
     * Null when there is no CameraManager, no camera reports a flash, or the lookup throws;
     * setTorch then only shows a toast.
     */
    public final String cameraId;
    public final TextView torchButton;
    public final TextView screenButton;
    /**
     * Becomes true only after setTorchMode succeeds, and false on any failure, so the label never
     * claims a torch that did not turn on.
     */
    public boolean torchOn;
    public boolean screenOn;

    public MeasurePanel(ToolActivity activity) {
        super(activity);
        cameraManager = (CameraManager) activity.getSystemService(Context.CAMERA_SERVICE);
        cameraId = findFlashCamera(cameraManager);
        LinearLayout column = ParcelWriter.createColumn(activity);
        column.setGravity(Gravity.CENTER);
        column.setPadding(dp(24f), dp(24f), dp(24f), dp(24f));
        // Starts with empty text; showState at the end of the constructor fills both labels, so it
        // must run after both buttons exist.
        torchButton = ParcelWriter.createButton(activity, "", v -> setTorch(!torchOn));
        torchButton.setTextSize(24f);
        torchButton.setPadding(dp(24f), dp(32f), dp(24f), dp(32f));
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        column.addView(torchButton, new LinearLayout.LayoutParams(-1, -2));
        screenButton = ParcelWriter.createButton(activity, "", v -> setScreen(!screenOn));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
        lp.topMargin = dp(16f);
        column.addView(screenButton, lp);
        addView(column);
        showState();
    }

    private static String findFlashCamera(CameraManager manager) {
        if (manager == null) return null;
        try {
            for (String id : manager.getCameraIdList()) {
                // Boolean.TRUE.equals also skips cameras whose characteristics lack this key
                // (null).
                Boolean flash = manager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                if (Boolean.TRUE.equals(flash)) return id;
            }
        } catch (Exception ignored) {
        }
        // Reached when no id matched or any exception cut the search short.
        return null;
    }

    public void setTorch(boolean on) {
        if (cameraId == null) {
            Toast.makeText(getContext(), R.string.tl_flash_none, Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            cameraManager.setTorchMode(cameraId, on);
            torchOn = on;
        } catch (Exception e) {
            torchOn = false;
            Toast.makeText(getContext(), R.string.tl_flash_none, Toast.LENGTH_SHORT).show();
        }
        showState();
    }

    public void setScreen(boolean on) {
        screenOn = on;
        // Assumes the panel's context is the ToolActivity itself.
        ToolActivity activity = (ToolActivity) getContext();
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // 1f forces full brightness; BRIGHTNESS_OVERRIDE_NONE hands brightness back to the system
        // setting.
        attrs.screenBrightness = on ? 1f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(attrs);
        activity.setKeepScreenOn(on);
        setBackgroundColor(on ? Color.WHITE : Color.TRANSPARENT);
        showState();
    }

    private void showState() {
        // Each label names the action its next click takes: with the torch on it shows the "off"
        // text.
        torchButton.setText(torchOn ? R.string.tl_flash_torch_off : R.string.tl_flash_torch_on);
        screenButton.setText(screenOn ? R.string.tl_flash_screen_off : R.string.tl_flash_screen_on);
    }

    @Override
    public void pause() {
        // The guards avoid a pointless toast on devices without a flash camera and a needless
        // window update.
        if (torchOn) setTorch(false);
        if (screenOn) setScreen(false);
    }
}
