package unnamed;

import android.graphics.ImageDecoder;

import com.calroro.os14launcher.games.PlayerProfileActivity;

/** Sets up an image decoder once the image's header is read; kind 1 downsamples a picked profile photo. */
public final class HeaderDecodedListener implements ImageDecoder.OnHeaderDecodedListener {
    public final byte kind;

    public HeaderDecodedListener(byte kind) {
        this.kind = kind;
    }

    @Override
    public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
        if (kind == 1) {
            PlayerProfileActivity.configureDecoder(decoder, info);
        }
    }
}
