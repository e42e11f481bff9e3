/*
 * Builds the zoom camera panel: a TextureView preview, a message text, a centred zoom label and a
 * hidden focus ring. Each touch on the preview goes to both a pinch detector and a tap detector.
 * setScale clamps the zoom, applies it to the camera and shows the factor, then queues the fade.
 * On resume the camera is marked wanted and open is handed to the camera permission request; pause
 * closes it.
 */
package unnamed;

import android.Manifest;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ScaleGestureDetector;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

import java.util.Locale;

/**
 * The zoom camera: the back camera's live picture (TouchState), pinched to zoom up to the
 * camera's maximum; the zoom factor shows in the middle while pinching and fades out after
 * (DispatchRunnable4 kind 15).
 */
public final class ScaleTarget extends BaseToolPanel {

    /** The pinch zoom. */
    public static final class ZoomState {
        /**
         * 1 means no zoom; setScale keeps it within 1..camera.maxZoom.
         */
        public float scale = 1f;
    }

    public final ZoomState state = new ZoomState();
    public final TextureView textureView;
    public final TextView messageView;
    /** The zoom factor label. */
    public final TextView view;
    public final TouchState camera;
    /** The camera controller tap to focus works on (GestureRouter kind 3): the same camera. */
    public final TouchState controller;
    /** The ring shown where the picture was tapped to focus. */
    public final View focusIndicator;
    public final android.view.GestureDetector tapDetector;
    public final ScaleGestureDetector scaleDetector;
    /**
     * Removed and posted again on each setScale, so only one fade is ever queued.
     */
    public final DispatchRunnable4 fadeLabel = new DispatchRunnable4(this, (byte) 15);

    public ScaleTarget(ToolActivity activity) {
        super(activity);
        textureView = new TextureView(activity);
        addView(textureView);
        // Created before the camera because TouchState is given this view.
        messageView = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, false);
        messageView.setPadding(dp(24f), dp(24f), dp(24f), dp(24f));
        addView(messageView);
        view = ViewFactory2.createText(activity, 28f, R.color.tg_text_primary, true);
        // White overrides the colour resource; alpha 0 keeps the label hidden until the first
        // zoom.
        view.setTextColor(Color.WHITE);
        view.setShadowLayer(6f, 0f, 0f, Color.BLACK);
        view.setAlpha(0f);
        // -2 is wrap_content, so the label sizes to its text and sits centred.
        addView(view, new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER));
        camera = new TouchState(activity, textureView, messageView, false, 1f);
        // The same object as camera, not a second camera.
        controller = camera;
        focusIndicator = new View(activity);
        android.graphics.drawable.GradientDrawable ring = new android.graphics.drawable.GradientDrawable();
        ring.setShape(android.graphics.drawable.GradientDrawable.OVAL);
        ring.setStroke(dp(2f), Color.WHITE);
        focusIndicator.setBackground(ring);
        focusIndicator.setAlpha(0f);
        addView(focusIndicator, new FrameLayout.LayoutParams(dp(64f), dp(64f)));
        scaleDetector = new ScaleGestureDetector(activity, new ScaleGestureHandler(this, (byte) 3));
        tapDetector = new android.view.GestureDetector(activity, new GestureRouter(this, (byte) 3));
        // Both detectors see every event; returning true keeps the rest of the gesture coming to
        // this view.
        textureView.setOnTouchListener((v, e) -> {
            scaleDetector.onTouchEvent(e);
            tapDetector.onTouchEvent(e);
            return true;
        });
    }

    /**
     * Unrounded float conversion: at density 2.75, 10 dp gives 27.5 px.
     */
    public float dpToPx(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    public void setScale(float scale) {
        // With maxZoom 4, a pinch to 5.3 gives 4 and one to 0.6 gives 1.
        state.scale = Math.max(1f, Math.min(camera.maxZoom, scale));
        camera.setZoom(state.scale);
        // Cancels a running fade so the full alpha set next is not animated away.
        view.animate().cancel();
        view.setAlpha(1f);
        // 2.0 shows as "2.0×", with the decimal separator following the locale.
        view.setText(String.format(Locale.getDefault(), "%.1f×", state.scale));
        removeCallbacks(fadeLabel);
        post(fadeLabel);
    }

    @Override
    public void resume() {
        // wanted is set before open is handed to the permission request.
        camera.wanted = true;
        ((ToolActivity) getContext()).runWithPermission(camera::open, Manifest.permission.CAMERA);
    }

    @Override
    public void pause() {
        camera.close();
    }
}
