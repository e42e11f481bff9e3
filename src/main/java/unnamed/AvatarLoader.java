/*
 * Glide callback that routes a loaded bitmap by kind. Kind 0 casts target to the dice board view,
 * stores the bitmap there and requests a redraw. Any other kind treats target as the image viewer
 * activity, sets the bitmap as the wallpaper while its progress dialog is shown, and reports the
 * result with a toast.
 */
package unnamed;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calroro.os14launcher.activity.ImageViewerActivity;
import com.system.launcher.ios14.R;

/**
 * A Glide bitmap target. Kind 0: the avatar of the dice board (Board2DiceGameView), drawn on its
 * next frame. Kind 1: the image viewer's current image, set as the wallpaper behind the progress
 * dialog.
 */
public final class AvatarLoader extends CustomTarget<Bitmap> {

    public final Object target;
    public final byte kind;

    public AvatarLoader(Object target, byte kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (kind == 0) {
            Board2DiceGameView view = (Board2DiceGameView) target;
            view.avatarBitmap = bitmap;
            view.invalidate();
            return;
        }
        // Every kind other than 0 reaches this branch, so target must be an ImageViewerActivity.
        ImageViewerActivity activity = (ImageViewerActivity) target;
        activity.progressDialog.show();
        try {
            WallpaperManager.getInstance(activity).setBitmap(bitmap);
            ToastHelper.makeText(activity, R.string.wallpaper_set, 0).show();
        } catch (Exception e) {
            ToastHelper.makeText(activity, R.string.unable_to_set_wallpaper, 1).show();
        } finally {
            // Dismissing in finally closes the dialog whether setBitmap succeeds or throws.
            activity.progressDialog.dismiss();
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        // A failed load for kind 0 leaves the board unchanged and shows no message.
        if (kind == 1) {
            ToastHelper.makeText((Activity) target, R.string.unable_to_set_wallpaper, 1).show();
        }
    }
}
