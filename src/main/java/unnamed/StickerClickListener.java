package unnamed;

import android.view.View;

import com.calroro.os14launcher.model.StickerItem;

import java.util.HashSet;

/**
 * A sticker cell (0 its download button, 1 the cell): a sticker not downloaded and not
 * downloading is downloaded off the main thread (DispatchTask2 23, then TaskRunner2 reports).
 */
public final class StickerClickListener implements View.OnClickListener {
    public final ItemAdapter adapter;
    public final boolean downloaded;
    public final boolean downloading;
    public final StickerItem sticker;
    public final StickerHolder holder;
    public final byte type;

    public StickerClickListener(ItemAdapter adapter, boolean downloaded, boolean downloading, StickerItem sticker, StickerHolder holder, byte type) {
        this.adapter = adapter;
        this.downloaded = downloaded;
        this.downloading = downloading;
        this.sticker = sticker;
        this.holder = holder;
        this.type = type;
    }

    @Override
    public final void onClick(View view) {
        if (downloaded || downloading) return;
        int position = holder.getBindingAdapterPosition();
        if (position < 0) return;
        ((HashSet) adapter.extra).add(sticker.stickerId);
        adapter.notifyItemChanged(position);
        new Thread(new DispatchTask2(adapter, position, sticker, (byte) 23)).start();
    }
}
