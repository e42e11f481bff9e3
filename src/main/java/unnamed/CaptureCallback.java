package unnamed;

import android.graphics.Bitmap;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Gets CustomizePanel.captureBlur's snapshot of the home content (null when none could be taken).
 * The snapshot covers the home screen (blurred when showBlur) while captured runs, then fades out,
 * so the restyle shows as a cross-fade. captured always runs exactly once.
 */
public final class CaptureCallback {
    public final CustomizePanel owner;
    public final View content;
    public final Runnable captured;
    public final boolean showBlur;

    public CaptureCallback(CustomizePanel owner, View content, Runnable captured, boolean showBlur) {
        this.owner = owner;
        this.content = content;
        this.captured = captured;
        this.showBlur = showBlur;
    }

    public void onCaptured(Bitmap bitmap) {
        if (bitmap == null || owner.snapshotView != null || owner.dismissing) {
            captured.run();
            return;
        }
        final ImageView snapshot = new ImageView(content.getContext());
        snapshot.setScaleType(ImageView.ScaleType.FIT_XY);
        snapshot.setImageBitmap(bitmap);
        if (showBlur && Build.VERSION.SDK_INT >= 31) {
            snapshot.setRenderEffect(RenderEffect.createBlurEffect(owner.dp(18), owner.dp(18), Shader.TileMode.CLAMP));
        }
        owner.snapshotView = snapshot;
        owner.rootLayout.addView(snapshot, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        captured.run();
        snapshot.animate().alpha(0f).setStartDelay(120).setDuration(280).withEndAction(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) snapshot.getParent();
                if (parent != null) parent.removeView(snapshot);
                if (owner.snapshotView == snapshot) owner.snapshotView = null;
            }
        }).start();
    }
}
