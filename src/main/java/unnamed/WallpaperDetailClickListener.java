/*
 * Checks the activity's flags in order: parallax, video, 3D, then plain image. The first three
 * save settings and finish at once through done. The image path loads a bitmap with Glide, sets it
 * as the system wallpaper on a new thread, then returns to the UI thread for done or failed.
 * failed hides the overlay shown at the start and shows a toast.
 */
package unnamed;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.os14launcher.activity.WallpaperDetailActivity;
import com.calroro.os14launcher.model.WallpaperItem;
import com.system.launcher.ios14.R;

/**
 * Clicks of the wallpaper detail screen. Mode 3, the apply button: records the download
 * (fetchDetails), then applies the item as the screen shows it: parallax, video and 3D items are
 * stored in the launcher's settings for the home screen to draw; a plain image is set as the
 * system wallpaper, whole when scrollable (canApply) or cropped to the screen when fixed.
 */
public final class WallpaperDetailClickListener implements View.OnClickListener {
    public final WallpaperDetailActivity activity;
    public final byte mode;

    public WallpaperDetailClickListener(WallpaperDetailActivity activity, byte mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // Only mode 3 acts here; other modes return at once.
        if (mode != 3) {
            return;
        }
        WallpaperDetailActivity a = this.activity;
        WallpaperItem item = a.wallpaperItem;
        if (item == null) {
            return;
        }
        // The overlay views are optional; when present, the progress shows and the done icon
        // hides.
        if (a.applyOverlay != null) {
            a.applyOverlay.setVisibility(View.VISIBLE);
            a.applyProgress.setVisibility(View.VISIBLE);
            a.applyDoneIcon.setVisibility(View.GONE);
        }
        // Called before the kind is chosen, so every press is recorded, even one whose image later
        // fails.
        a.fetchDetails();
        // A parallax item without a back URL falls through to the later checks.
        if (a.isParallax && item.backUrl != null) {
            LauncherPrefs.setParallaxWallpaper(a, true, item.backUrl, item.middleUrl, item.topUrl,
                    item.backFactor, item.middleFactor, item.topFactor);
            done();
        } else if (a.isVideo) {
            // Source order: videoUrl, then fileUrl, then imageUrl.
            String url = item.videoUrl != null ? item.videoUrl : item.fileUrl != null ? item.fileUrl : item.imageUrl;
            LauncherPrefs.setVideoWallpaper(a, url, true);
            done();
        } else if (a.is3d && item.modelUrl != null) {
            LauncherPrefs.set3DWallpaper(a, true, item.modelUrl, item.backgroundUrl, item.cameraDistance, 1.0f,
                    item.useAsBackground, item.maxYawOffset, item.maxPitchOffset);
            done();
        } else if (a.imageUrl != null) {
            // Read at click time, so the later callback uses that value even if canApply changes.
            final boolean scrollable = a.canApply;
            Glide.with(a).asBitmap().load(a.imageUrl).into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    final Bitmap bitmap = scrollable ? resource : a.cropToScreen(resource);
                    // setBitmap can block, so it runs on its own thread; done and failed touch
                    // views, so they go back through runOnUiThread.
                    new Thread(() -> {
                        boolean ok;
                        try {
                            WallpaperManager.getInstance(a).setBitmap(bitmap);
                            ok = true;
                        } catch (Exception e) {
                            Log.w(WallpaperDetailActivity.TAG, "Could not set the wallpaper", e);
                            ok = false;
                        }
                        final boolean applied = ok;
                        a.runOnUiThread(() -> {
                            if (applied) {
                                done();
                            } else {
                                failed();
                            }
                        });
                    }).start();
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // Glide reports this failure on the main thread, so failed is called directly.
                    failed();
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        }
    }

    public void done() {
        // Records the apply event, then shows the success state.
        activity.trackApplyEvent();
        activity.showApplySuccess();
    }

    public void failed() {
        if (activity.applyOverlay != null) {
            activity.applyOverlay.setVisibility(View.GONE);
        }
        Toast.makeText(activity, R.string.failed_to_set_wallpaper, Toast.LENGTH_SHORT).show();
    }
}
