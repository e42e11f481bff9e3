package unnamed;

import android.Manifest;
import android.view.TextureView;
import android.widget.TextView;

import com.calroro.os14launcher.tools.ToolActivity;
import com.system.launcher.ios14.R;

/**
 * The magnifier: the back camera's live picture (TouchState), enlarged by cropping the sensor,
 * with the torch as a light and a freeze that holds the current picture. SplitPanelFooter, added
 * below it, holds the controls. The camera opens when the activity resumes (after the camera
 * permission) and closes when it pauses.
 */
public final class SplitPanel extends BaseToolPanel {

    public final TextureView textureView;
    public final TextView messageView;
    public final TouchState camera;

    public SplitPanel(ToolActivity activity) {
        super(activity);
        textureView = new TextureView(activity);
        addView(textureView);
        messageView = ViewFactory2.createText(activity, 16f, R.color.tg_text_primary, false);
        messageView.setPadding(dp(24f), dp(24f), dp(24f), dp(24f));
        addView(messageView);
        camera = new TouchState(activity, textureView, messageView, false, 2f);
    }

    @Override
    public void resume() {
        camera.wanted = true;
        ((ToolActivity) getContext()).runWithPermission(camera::open, Manifest.permission.CAMERA);
    }

    @Override
    public void pause() {
        camera.close();
    }
}
