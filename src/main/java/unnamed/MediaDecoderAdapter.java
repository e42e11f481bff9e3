/*
 * The argument object is the StreamDecoder for types 0 and 1 and a BitmapCache for any other type,
 * and a mismatch makes the casts in decode fail. Only type 1 can refuse input in handles; every
 * other type accepts everything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.nio.ByteBuffer;

/** Several decoders in one class; type selects ByteBuffer, file descriptor or frame source input. */
public final class MediaDecoderAdapter implements ResourceDecoder {
    public final byte type;
    public final Object argument;

    public MediaDecoderAdapter(Object obj, byte type) {
        this.type = type;
        this.argument = obj;
    }

    @Override
    public final boolean handles(Object obj, DecodeOptions decodeOptions) {
        byte b = type;
        if (b != 0) {
            if (b != 1) {
                return true;
            }
            ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
            // The size limit 536870912 is 512 MiB. For the two listed manufacturer values, a 600
            // MiB descriptor is declined while smaller ones pass, and other devices accept any
            // size. Every descriptor is declined when the build fingerprint equals "robolectric".
            String manufacturer = Build.MANUFACTURER;
            // Large files are rejected on some manufacturers' devices.
            return ((!"".equalsIgnoreCase(manufacturer) && !"HONOR".equalsIgnoreCase(manufacturer))
                    || parcelFileDescriptor.getStatSize() <= 536870912L) && !"robolectric".equals(Build.FINGERPRINT);
        }
        return true;
    }

    @Override
    public final Resource decode(Object obj, int i, int i2, DecodeOptions decodeOptions) {
        switch (type) {
            case 0:
                ByteBuffer byteBuffer = (ByteBuffer) obj;
                StreamDecoder streamDecoder = (StreamDecoder) argument;
                // The buffer is wrapped together with the decoder's bitmap and array pools and
                // decoded with DEFAULT_OPTIONS; the file-descriptor case below follows the same
                // pattern.
                return streamDecoder.decode(new CityZone(byteBuffer, streamDecoder.bitmapPool, streamDecoder.arrayPool, (byte) 8), i, i2, decodeOptions, StreamDecoder.DEFAULT_OPTIONS);
            case 1:
                ParcelFileDescriptor parcelFileDescriptor = (ParcelFileDescriptor) obj;
                StreamDecoder decoder = (StreamDecoder) argument;
                return decoder.decode(new FileDescriptorSource(parcelFileDescriptor, decoder.bitmapPool, decoder.arrayPool), i, i2, decodeOptions, StreamDecoder.DEFAULT_OPTIONS);
            default:
                // Width, height and options are not used here: the next frame is taken as produced
                // and wrapped with the cache.
                Bitmap bitmap = ((FrameSource) obj).nextFrame();
                return BitmapHolder.obtain((BitmapCache) argument, bitmap);
        }
    }
}
