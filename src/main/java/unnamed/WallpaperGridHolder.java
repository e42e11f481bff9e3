package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** A cell of a wallpaper grid: the thumbnail and the name. */
public final class WallpaperGridHolder extends BaseViewHolder {
    public ImageView imageView;
    public TextView nameView;

    public WallpaperGridHolder(View itemView) {
        super(itemView);
    }
}
