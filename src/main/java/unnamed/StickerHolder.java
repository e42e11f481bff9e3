package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

/** A cell of the sticker grid: the sticker, its download button and the spinner shown while it downloads. */
public final class StickerHolder extends BaseViewHolder {
    public ImageView stickerView;
    public ImageView downloadButton;
    public ProgressBar progressView;

    public StickerHolder(View itemView) {
        super(itemView);
    }
}
