package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * An online player's picture as it arrives, by kind: 0 the opponent's, shown in the match
 * dialog's header; 1 a seat's, cached by its url for the board.
 */
public final class AvatarTarget extends CustomTarget<Bitmap> {
    public final OnlineSession session;
    public final String url;
    public final byte kind;

    public AvatarTarget(OnlineSession session, String url, byte kind) {
        this.session = session;
        this.url = url;
        this.kind = kind;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        if (kind == 0) {
            // A newer opponent picture may have been asked for meanwhile.
            if (url.equals(session.opponentAvatarUrl)) session.opponentAvatar = bitmap;
        } else {
            session.avatarCache.put(url, bitmap);
        }
        session.board.invalidate();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
