/*
 * Image-load target whose kind decides how target and payload are cast. Kinds 0 and 1 feed avatar
 * bitmaps into an OnlineSession and redraw its board; other kinds set the loaded bitmap as a
 * view's background, using the theme detail screen's resources. Results arrive in onResourceReady
 * and cleared loads in onLoadCleared, which undoes the kind 0 and 1 effects.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.calroro.os14launcher.activity.ThemeDetailActivity;

/**
 * Image target whose handling of a loaded bitmap depends on {@code kind}.
 */
public final class ImageLoadCallback extends ImageTarget {

    public final byte kind;
    public final Object payload;
    public final Object target;

    /**
     * The first argument becomes target and the second payload.
     */
    public ImageLoadCallback(Object obj, Object obj2, byte b) {
        super(0);
        this.kind = b;
        this.target = obj;
        this.payload = obj2;
    }

    private final void clearPlaceholder(Drawable drawable) {
    }

    @Override
    public final void onLoadCleared(Drawable placeholder) {
        byte b = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (b) {
            case 0: {
                String key = (String) payload;
                OnlineSession onlineSession = (OnlineSession) target;
                // Clears the avatar only if the session still expects this URL, so a cleared load
                // for an earlier opponent leaves the current avatar alone.
                if (key.equals(onlineSession.opponentAvatarUrl)) {
                    onlineSession.opponentAvatar = null;
                }
                return;
            }
            case 1:
                ((OnlineSession) target).avatarCache.remove((String) payload);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onResourceReady(Object resource) {
        byte b = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (b) {
            case 0: {
                Bitmap bitmap = (Bitmap) resource;
                String key = (String) payload;
                OnlineSession onlineSession = (OnlineSession) target;
                // Same URL check: a late result for a replaced opponent is dropped instead of
                // overwriting the newer avatar.
                if (key.equals(onlineSession.opponentAvatarUrl)) {
                    onlineSession.opponentAvatar = bitmap;
                    onlineSession.board.invalidate();
                }
                return;
            }
            case 1: {
                Bitmap bitmap = (Bitmap) resource;
                OnlineSession onlineSession = (OnlineSession) target;
                // Kind 1 caches every bitmap under its payload key with no URL check; invalidate
                // makes the board redraw with it.
                onlineSession.avatarCache.put((String) payload, bitmap);
                onlineSession.board.invalidate();
                return;
            }
            default:
                CenterCropDrawable centerCropDrawable = new CenterCropDrawable(((ThemeDetailActivity) ((ThemeDownloadListener) target).activity).getResources(), (Bitmap) resource, (byte) 5);
                ((View) payload).setBackground(centerCropDrawable);
                return;
        }
    }
}
