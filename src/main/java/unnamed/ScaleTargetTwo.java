/*
 * The mirror panel: a 28dp padded frame holds a horizontally flipped front camera preview with a
 * message text over it. A pinch detector drives setScale, which clamps the zoom between 1 and the
 * camera's maximum. The bright flag is read from the "app_mirror" preferences, and applyBrightness
 * applies it to the frame colour and the window brightness at construction and on each resume.
 * Pause closes the camera and hands brightness back to the system, keeping the flag for the next
 * resume.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * The mirror: the front camera's live picture (TouchState), pinched to zoom, inside a frame that
 * the "bright" button turns white at full screen brightness to light the face. The bright setting
 * is remembered.
 */
public final class ScaleTargetTwo extends BaseToolPanel {

    /** The pinch zoom. */
    public static final class ZoomState {
        /**
         * 1 means no zoom; setScale keeps it within 1..camera.maxZoom.
         */
        public float scale = 1f;
    }

    public final SharedPreferences prefs;
    public final ZoomState state = new ZoomState();
    public final FrameLayout frame;
    public final TextureView textureView;
    public final TextView messageView;
    public final TouchState camera;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Read once from the "bright" preference when the panel is built.
     */
    public boolean bright;

    public ScaleTargetTwo(ToolActivity activity) {
        super(activity);
        prefs = activity.getSharedPreferences("app_mirror", Context.MODE_PRIVATE);
        bright = prefs.getBoolean("bright", false);
        frame = new FrameLayout(activity);
        // The padding leaves a border of the frame's background colour around the picture, white
        // when bright is on.
        int border = dp(28f);
        frame.setPadding(border, border, border, border);
        addView(frame);
        textureView = new TextureView(activity);
        // Mirrored, as a mirror shows the face.
        textureView.setScaleX(-1f);
        frame.addView(textureView);
        messageView = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, false);
        // Added after the preview, so FrameLayout draws the message on top of it.
        frame.addView(messageView);
        camera = new TouchState(activity, textureView, messageView, true, 1f);
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureHandler(this, (byte) 4));
        // Only pinch gestures are handled here; no tap detector is attached.
        textureView.setOnTouchListener((v, e) -> scaleDetector.onTouchEvent(e));
        TextView brightButton = ParcelWriter.createButton(activity, activity.getString(R.string.tl_mirror_light), null);
        // Kind 12 is given the same frame that applyBrightness colours.
        brightButton.setOnClickListener(new ClickDispatcher(this, frame, (byte) 12));
        addView(brightButton, new FrameLayout.LayoutParams(-2, -2, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Applied at construction so the saved setting shows straight away.
        applyBrightness(frame);
    }

    public void setScale(float scale) {
        // With maxZoom 4, a pinch to 5.3 gives 4 and one to 0.6 gives 1.
        state.scale = Math.max(1f, Math.min(camera.maxZoom, scale));
        camera.setZoom(state.scale);
    }

    /** White frame and full brightness while bright is on; a dark frame otherwise. */
    public void applyBrightness(FrameLayout frameLayout) {
        frameLayout.setBackgroundColor(bright ? Color.WHITE : Color.BLACK);
        ToolActivity activity = (ToolActivity) getContext();
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // 1f forces full window brightness, and BRIGHTNESS_OVERRIDE_NONE returns control to the
        // system setting; setAttributes pushes the change to the window.
        attrs.screenBrightness = bright ? 1f : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        activity.getWindow().setAttributes(attrs);
    }

    @Override
    public void resume() {
        camera.wanted = true;
        // Reapplied because pause reset the window brightness while bright stayed set.
        applyBrightness(frame);
        ((ToolActivity) getContext()).runWithPermission(camera::open, Manifest.permission.CAMERA);
    }

    @Override
    public void pause() {
        camera.close();
        // Only the window brightness is reset; the frame colour and the flag stay for resume.
        WindowManager.LayoutParams attrs = ((ToolActivity) getContext()).getWindow().getAttributes();
        attrs.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        ((ToolActivity) getContext()).getWindow().setAttributes(attrs);
    }
}
