package unnamed;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;

import com.calroro.os14launcher.activity.IntroActivity;

/**
 * Once laid out, gives the menu preview card the piece of the glass image that lies under it, so the
 * card looks like frosted glass over the preview screen.
 */
public final class GlassLayoutRunnable implements Runnable {
    public final IntroActivity activity;
    public final View screen;
    public final View card;
    public final Bitmap glass;
    public final View root;
    public final byte kind;

    public GlassLayoutRunnable(IntroActivity activity, View screen, View card, Bitmap glass, View root, byte kind) {
        this.activity = activity;
        this.screen = screen;
        this.card = card;
        this.glass = glass;
        this.root = root;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Not laid out, or the glass already released: the card keeps its own background.
        if (screen.getWidth() == 0 || screen.getHeight() == 0 || card.getWidth() == 0 || card.getHeight() == 0
                || glass.isRecycled() || !(screen instanceof ViewGroup)) {
            return;
        }
        Rect rect = new Rect(0, 0, card.getWidth(), card.getHeight());
        ((ViewGroup) screen).offsetDescendantRectToMyCoords(card, rect);
        float sx = glass.getWidth() / (float) screen.getWidth();
        float sy = glass.getHeight() / (float) screen.getHeight();
        int left = IntroActivity.clamp(Math.round(rect.left * sx), 0, glass.getWidth() - 1);
        int top = IntroActivity.clamp(Math.round(rect.top * sy), 0, glass.getHeight() - 1);
        int width = IntroActivity.clamp(Math.round(rect.width() * sx), 1, glass.getWidth() - left);
        int height = IntroActivity.clamp(Math.round(rect.height() * sy), 1, glass.getHeight() - top);
        Bitmap piece = Bitmap.createBitmap(glass, left, top, width, height);
        card.setBackground(new BitmapDrawable(activity.getResources(), piece));
        card.setClipToOutline(true);
    }
}
