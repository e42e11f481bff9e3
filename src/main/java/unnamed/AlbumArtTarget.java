package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

/** Receives a music widget's album art (kind 0: MusicWidgetLarge) and shows it in the widget's album icon. */
public final class AlbumArtTarget extends ImageTarget {
    public final Object owner;
    public final byte kind;

    public AlbumArtTarget(Object owner, byte kind) {
        super(0);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onBitmapLoaded(Object resource) {
        if (kind == 1) { ((MusicWidgetSmall) this.owner).musicIcon.setImageBitmap((Bitmap) resource); return; } // kind 1: MusicWidgetSmall
        ((ImageView) ((MusicWidgetLarge) this.owner).albumIcon).setImageBitmap((Bitmap) resource);
    }
}
